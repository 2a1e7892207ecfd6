/*
 * Shows a list of entities as a pick list, in single or multiple selection, optionally grouped
 * under first-letter headers, and hands the choice back to the target fragment. The arguments read
 * in getArgs pick the mode and which row extras appear, and dataToView copies the passed entities
 * into displayArrayList, which every later step reads and changes. createRow binds each row and
 * wires its clicks into setCheckStatus and setIconStatus, a keypad dialog for a pin value, and a
 * currency field whose edits go into valueMap by primary key. onSubmission splits displayArrayList
 * into checked and unchecked items, packs them with valueMap into an EOPicker and delivers it
 * through onActivityResult before popping this fragment.
 */
package com.calvolia.foundation.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.base.FNObject;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNCircularImageLayout;
import com.android.foundation.ui.component.FNCurrencyField;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HWPickerFragment extends HWFragment
{

  /**
   * Rebuilt by displayArray on each alpha-header load, mixing FNUIEntityHeader entries with the
   * entities they precede.
   */
  public ArrayList<Object> objectsList = new ArrayList<>();
  /**
   * Working copies made in dataToView; checks, pin values and flags are changed here, so the
   * passed argument list keeps its first state.
   */
  public ArrayList<FNUIEntity> displayArrayList;
  /**
   * Last entity taken as the current single choice or flagged-icon item, so the next click can
   * undo it on that entity.
   */
  public FNUIEntity previousItem;
  /**
   * Checked view paired with previousItem, unchecked directly on the next single selection.
   */
  public FNCheckedTextView PreviousChecked;
  /**
   * Entities exactly as passed under "displayArrayList"; only read when dataToView builds the
   * working copies.
   */
  private ArrayList<FNUIEntity> fnuiEntityArrayList;
  public boolean isSingleSelection = true;
  public boolean isSearchEnable = false;
  public boolean isFastScroll = false;
  public boolean isIconVisible;
  public boolean isExtraRowVisible;
  public boolean showAlphaHeader = false;
  public boolean isCircular = true;
  public boolean isIconClickable;
  /**
   * Standard pay added to each row's incremental pay to give the total shown in that row.
   */
  public long stdPay;
  /**
   * Incremental pay typed per row, keyed by the row entity's primary key; created on the first
   * edit, so it stays null if nothing was typed.
   */
  public Hashtable<Long, Object> valueMap;
  /**
   * Position of the first checked row bound by createRow; stays -1 until such a row is shown.
   */
  private int selectedPosition = -1;
  public String selectedObj;
  public EOPicker eoPicker;
  public boolean isConfirmation;
  public String positiveBtnText;

  @Override
  protected void getArgs()
  {
    // Every value is read once here; the flags decide layout and behaviour in all later binding
    // steps.
    fnuiEntityArrayList = getParcelableArrayList("displayArrayList");
    selectedObj = getArgsString("selectedObj");
    isSingleSelection = getArgsBoolean("isSingleSelection", true);
    isSearchEnable = getArgsBoolean("isSearchEnable", false);
    isFastScroll = getArgsBoolean("isFastScroll", false);
    isIconVisible = getArgsBoolean("isIconVisible", false);
    isExtraRowVisible = getArgsBoolean("isExtraRowVisible", false);
    isIconClickable = getArgsBoolean("isIconClickable", false);
    stdPay = getArgsLong("stdPay");
    showAlphaHeader = getArgsBoolean("showAlphaHeader", false);
    isConfirmation = getArgsBoolean("isConfirmation", false);
    positiveBtnText = getArgsString("positiveBtnText");
  }

  @Override
  protected int fragmentLayout()
  {
    return R.layout.fnlistview_layout;
  }

  public FNButton saveBtn;
  public FNButton cancelBtn;

  @Override
  protected void loadView()
  {
    saveBtn = (FNButton)findViewById(R.id.submitButton);
    cancelBtn = (FNButton)findViewById(R.id.cancelButton);
  }

  @Override
  protected void setClickListeners()
  {
    saveBtn.setOnClickListener(this);
    cancelBtn.setOnClickListener(this);
  }

  @Override
  protected void setAccessibility()
  {
    // The footer with the save button only shows for multiple selection, because a single
    // selection submits at once on click.
    findViewById(R.id.footerLayout).setVisibility(isSingleSelection ? View.GONE : View.VISIBLE);
    cancelBtn.setVisibility(isConfirmation ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void dataToView()
  {
    // Each entity is cloned so that toggling and editing rows change only this picker's copies; if
    // a clone throws, the loop stops and the list keeps the items copied before it.
    displayArrayList = new ArrayList<>();
    try
    {
      for (FNUIEntity uiEntity : fnuiEntityArrayList)
      {
        displayArrayList.add(uiEntity.clone());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // With alpha headers the list receives displayArray's mixed list of headers and entities;
    // otherwise it gets the entities alone, or an empty list.
    if (showAlphaHeader)
      loadAltaListView(R.layout.fn_picker_row_item, displayArray(), false, isSearchEnable, isFastScroll);
    else
      loadAltaListView(R.layout.fn_picker_row_item, getDisplayArrayList(), false, isSearchEnable, isFastScroll);
    setListViewChoiceMode(isSingleSelection ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
    setListViewDivider(android.R.color.transparent, 0);
    // An empty positiveBtnText gives "save" in confirmation mode and "select" otherwise; any
    // non-empty value picks the ok string.
    saveBtn.setText(isEmpty(positiveBtnText) ? (isConfirmation ? R.string.save : R.string.select) : R.string.ok);
  }

  /**
   * Never returns null: a null or empty working list gives a fresh empty list.
   */
  public ArrayList<FNUIEntity> getDisplayArrayList()
  {
    if (!isEmpty(displayArrayList))
      return displayArrayList;
    else
      return new ArrayList<>();
  }

  /**
   * With alpha headers the letter goes in rowHeader and listHeader is hidden; without them
   * listHeader shows and the text goes in listSectionHeader.
   */
  @Override
  public void createHeader(final View convertView, Object anObject)
  {
    super.createHeader(convertView, anObject);
    final ListItemViewHolder holder = getListItemViewHolder(convertView);
    FNUIEntityHeader uiEntityHeader = (FNUIEntityHeader)anObject;
    holder.listHeader.setVisibility(showAlphaHeader ? View.GONE : View.VISIBLE);
    FNTextView rowHeader = showAlphaHeader ? holder.rowHeader : holder.listSectionHeader;
    rowHeader.setText(uiEntityHeader.getDetail1());
    rowHeader.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
    convertView.findViewById(R.id.rowDivider).setVisibility(View.GONE);
  }

  @Override
  public void createRow(final View convertView, Object anObject, final int position)
  {
    // Rows are recycled, so every view set here is set on each bind, covering both visible and
    // hidden states.
    final ListItemViewHolder holder = getListItemViewHolder(convertView);
    convertView.findViewById(R.id.headerContainer).setVisibility(View.GONE);
    convertView.findViewById(R.id.rowContainer).setVisibility(View.VISIBLE);
    convertView.findViewById(R.id.rowDivider).setVisibility(View.VISIBLE);

    final FNUIEntity displayObj = (FNUIEntity)anObject;
    holder.selectionView.selectionType(isSingleSelection);
    FNUIUtil.setBackgroundRect(holder.sitePinNumber, android.R.color.white, R.color.light_gray_color,
                               FNUIUtil.getDimensionInt(R.dimen._2dp), FNUIUtil.getDimensionInt(R.dimen._5dp));
    holder.extraIcon.setText(displayObj.getDetail3());
    // The pin box shows only when icons are on and the entity is marked explorable, and can be
    // tapped only while the row is checked and a current-user flag is off.
    holder.sitePinNumber.setVisibility(isIconVisible && displayObj.isWillExplore() ? View.VISIBLE : View.GONE);
    holder.sitePinNumber.setEnabled(displayObj.isChecked() && !currentUser().isCloverEnabled());
    checkAccessDetail(holder.sitePinNumber, "pinNumber");

    holder.sitePinNumber.setOnClickListener(new FNOnClickListener()
    {
      @Override public void execute(View v)
      {
        // Opens the keypad seeded with the current pin and limited to getWeight() digits before
        // the decimal point.
        HWEmpPinDialog employerPinDialog = new HWEmpPinDialog(getHostActivity(), displayObj.getDetail4(), displayObj.getWeight())
        {
          @Override public void value(String value)
          {
            // A non-empty pin shorter than the weight is refused and cleared, e.g. weight 4 and
            // "12" shows the error and sets both the text and detail4 to ""; an empty value falls
            // through and is stored as empty.
            if (isAdded() && isNonEmptyStr(value) && value.length() < displayObj.getWeight())
            {
              FNUIUtil.showErrorIndicator(
                FNStringUtil.getStringForID(com.calvolia.foundation.R.string.pin_number_is_less_than_x_characters, displayObj.getWeight()));
              holder.sitePinNumber.setText("");
              displayObj.setDetail4("");
            }
            else
            {
              holder.sitePinNumber.setText(value);
              displayObj.setDetail4(value);
            }
          }
        };
        employerPinDialog.show();
      }
    });

    // Only a visible pin box gets the stored pin text; a hidden one keeps whatever text the
    // recycled view last had.
    if (holder.sitePinNumber.getVisibility() == View.VISIBLE)
    {
      holder.sitePinNumber.setText(displayObj.getDetail4());
    }
    holder.selectionView.setOnClickListener(new FNOnClickListener()
    {
      @Override public void execute(View v)
      {
        // Unchecking a row that is not flagged drops its pin before the check state flips.
        if (displayObj.isChecked() && !displayObj.extraParamBoolValue())
          displayObj.setDetail4("");
        setCheckStatus(displayObj, v, position);

      }
    });

    holder.sitePinNumber.setHintTextColor(FNUIUtil.getColor(displayObj.isChecked() ? R.color.status_submitted : R.color.gray));

    holder.extraIcon.setOnClickListener(new FNOnClickListener()
    {
      @Override public void execute(View v)
      {
        setIconStatus(displayObj, v, position);
      }
    });

    // The tag carries the primary key so the watcher can file edits under the right entity in
    // valueMap.
    holder.incPayField.setTag(displayObj.getPrimaryKey());
    holder.incPayField.setTextChangeListener(new AltaDecimalTextWatcher(holder.incPayField)
    {
      // super stores the new value in valueMap first; the total is then recomputed as stdPay plus
      // the typed amount, e.g. 500 plus 150 shows 650 formatted as currency.
      @Override public void afterTextChanged(Editable editable)
      {
        super.afterTextChanged(editable);
        long incPayValue = FNObjectUtil.longValue(holder.incPayField.getValue());

        holder.totalPayField.setText(FNUtil.formatCurrency(FNObjectUtil.stringValue(stdPay + incPayValue), true, false, true));
      }
    });

    // A null detail2 hides the image; otherwise detail2 is read as a drawable resource id and
    // shown in the circular or plain image view.
    if (displayObj.getDetail2() == null)
    {
      holder.empImage.setVisibility(View.GONE);
    }
    else if (isCircular)
    {
      holder.empImage.setVisibility(View.VISIBLE);
      holder.empImage.setImageResource(FNObjectUtil.intValue(displayObj.getDetail2()));
    }
    else
    {
      holder.empImage1.setVisibility(View.VISIBLE);
      holder.empImage.setVisibility(View.GONE);
      holder.empImage1.setImageResource(FNObjectUtil.intValue(displayObj.getDetail2()));
    }

    if (isIconVisible)
    {
      // The icon shows only on checked rows, highlighted and colored when the entity's flag is
      // set; unchecked rows keep its space with INVISIBLE.
      if (displayObj.isChecked())
      {
        holder.extraIcon.setVisibility(View.VISIBLE);
        holder.extraIcon.setSelected(displayObj.extraParamBoolValue());
        holder.extraIcon.setTextColor(FNUIUtil.getColor(getContext(), displayObj.extraParamBoolValue() ? R.color.submitButtonColor : R.color.text_color));
      }
      else
        holder.extraIcon.setVisibility(View.INVISIBLE);
    }
    if (isExtraRowVisible)
    {
      if (displayObj.isChecked())
      {
        holder.extraRowLayout.setVisibility(View.VISIBLE);
        holder.stdPayField.setText(FNUtil.formatCurrency(FNObjectUtil.stringValue(stdPay), true));
        checkAccessDetail(holder.extraRowLayout, "empPayRate");
        checkAccessDetail(holder.incPayField, "empPayRate", convertView.findViewById(com.calvolia.foundation.R.id.incPayLbl));
        // A disabled pay row is dimmed to half opacity.
        if (!holder.extraRowLayout.isEnabled())
        {
          holder.extraRowLayout.setAlpha(0.5F);
        }
        // A value typed earlier wins over the entity's own long extra, so edits survive the row
        // being scrolled away and rebound.
        Long value = valueFromMap(displayObj.getPrimaryKey());
        long incPayValue = value != null ? value : displayObj.extraParamLongValue();
        holder.incPayField.setValue(incPayValue);
        holder.totalPayField.setText(FNUtil.formatCurrency(FNObjectUtil.stringValue(stdPay + incPayValue), true));
      }
      else
      {
        // Unchecked rows reset the pay fields so a recycled view shows no leftover amounts.
        holder.extraRowLayout.setVisibility(View.GONE);
        holder.incPayField.setValue(0);
        holder.stdPayField.setText("0");
      }
    }

    holder.selectionView.setText(displayObj.getDetail1());
    holder.selectionView.setChecked(displayObj.isChecked());

    if (selectedPosition < 0 && displayObj.isChecked())
    {
      selectedPosition = position;
    }
    // Seeds previousItem from the first checked row bound, in single selection or for a flagged
    // row with icons on, so the first click can undo the earlier choice.
    if ((isSingleSelection || isIconVisible && displayObj.extraParamBoolValue()) && displayObj.isChecked() && previousItem == null &&
        (PreviousChecked == null || previousIcon == null))
    {
      previousItem = displayObj;
      PreviousChecked = holder.selectionView;
      previousIcon = holder.extraIcon;
    }
  }

  /**
   * Returns the typed incremental pay for the key, or null when nothing was stored so the caller
   * falls back to the entity's own value.
   */
  public Long valueFromMap(Long key)
  {
    if (valueMap != null && valueMap.containsKey(key))
    {
      return (Long)valueMap.get(key);
    }
    else
    {
      return null;
    }
  }

  /**
   * Adds a header whenever the uppercase first letter of detail1 differs from the previous item's,
   * e.g. "apple", "Avocado", "banana" gives A, apple, Avocado, B, banana. The list is not sorted
   * here, so an input ordered A, B, A gives three headers.
   */
  private ArrayList<Object> displayArray()
  {
    objectsList = new ArrayList<>();

    String value = null;
    for (FNUIEntity uiEntity : displayArrayList)
    {
      if (FNObjectUtil.isEmptyStr(value) || !value.equals(uiEntity.getDetail1().substring(0, 1).toUpperCase()))
      {
        FNUIEntityHeader uiEntityHeader = new FNUIEntityHeader();
        uiEntityHeader.setDetail1(uiEntity.getDetail1().substring(0, 1).toUpperCase());
        value = uiEntity.getDetail1().substring(0, 1).toUpperCase();
        objectsList.add(uiEntityHeader);
      }
      objectsList.add(uiEntity);
    }
    return objectsList;
  }

  @Override
  public void execute(View v)
  {
    // The submit button hands back the choice; the cancel button leaves without a result.
    if (v.getId() == R.id.submitButton)
      onSubmission();
    else if (v.getId() == R.id.cancelButton)
      popBackStack();
  }

  /**
   * Needs a target fragment set before this picker is shown, since the result goes straight to it.
   */
  public void onSubmission()
  {
    Intent intent = new Intent();
    Bundle extras = new Bundle();
    // Selected holds checked entities, deleted holds unchecked ones, and updated holds the whole
    // working list, so one entity can be in updated and in one of the other two.
    eoPicker = new EOPicker(getSelectedObject(), getDeletedObject(), getListObjects(), valueMap);
    extras.putParcelable("eoPicker", eoPicker);
    intent.putExtras(extras);
    final int REQUEST_CODE = 101;
    final int RESULT_CODE = 102;
    // The result goes straight to the target's onActivityResult, using request 101 and result 102,
    // with no activity in between.
    getTargetFragment().onActivityResult(REQUEST_CODE, RESULT_CODE, intent);
    getFragmentManager().popBackStack();
  }

  public FNFontViewField previousIcon;

  /**
   * In single selection the earlier choice is unchecked on both entity and view before the new one
   * is recorded, so only one row stays checked.
   */
  private void setCheckStatus(final FNUIEntity uiEntity, final View convertView, final int position)
  {

    if (isSingleSelection)
    {
      if (previousItem != null)
      {
        previousItem.setChecked(false);
        PreviousChecked.setChecked(false);
      }
      previousItem = (FNUIEntity)listViewItems().get(position);
      PreviousChecked = (FNCheckedTextView)convertView;
    }

    // onItemClicked decides the toggle; the list is refreshed afterwards so every bound row shows
    // the new states.
    onItemClicked(uiEntity, (FNCheckedTextView)convertView, getListObjects());
    notifyListItemDateSetChanged();

    // In single selection a choice ends the picker at once.
    if (isSingleSelection)
      onSubmission();
  }

  /**
   * Only works when icons are clickable; the flag of the earlier flagged item is cleared and its
   * icon recolored, so at most one item is flagged through these clicks.
   */
  private void setIconStatus(final FNUIEntity uiEntity, final View convertView, final int position)
  {
    if (isIconClickable)
    {
      if (previousItem != null && previousIcon != null)
      {
        previousItem.extraParam = false;
        previousIcon.setTextColor(FNUIUtil.getColor(getContext(), R.color.lightBlack));

      }
      previousItem = (FNUIEntity)listViewItems().get(position);
      previousIcon = (FNFontViewField)convertView;
      onIconClicked(uiEntity, previousIcon, getListObjects());
      notifyListItemDateSetChanged();
      if (isSingleSelection)
        onSubmission();
    }
  }

  public void onItemClicked(FNUIEntity anObject, FNCheckedTextView selectedView, List<FNUIEntity> displayArrayList)
  {

    // With icons on, a checked row whose flag is set cannot be unchecked; an error string is shown
    // and nothing changes.
    if (isIconVisible && anObject.extraParamBoolValue() && anObject.isChecked())
    {
      showErrorIndicator(R.string.cannot_delete_home_site);
      return;
    }
    anObject.setChecked(!anObject.isChecked());
    selectedView.setChecked(anObject.isChecked());
  }

  public void onIconClicked(FNUIEntity anObject, FNFontViewField selectedView, List<FNUIEntity> displayArrayList)
  {

    // With icons on, a flagged entity stays flagged, so a click can only set the flag; with icons
    // off the flag toggles.
    if (isIconVisible && anObject.extraParamBoolValue())
    {
      return;
    }
    anObject.extraParam = !anObject.extraParamBoolValue();
  }

  /**
   * Creates valueMap on the first stored value; a later value for the same key replaces the
   * earlier one.
   */
  private void addToValueMap(Long key, Object value)
  {
    if (valueMap == null)
    {
      valueMap = new Hashtable<>();
    }
    valueMap.put(key, value);
  }

  /**
   * Returns a new list holding the same entity objects that are checked, in list order; it is
   * empty when none are checked.
   */
  public ArrayList<FNUIEntity> getSelectedObject()
  {
    ArrayList<FNUIEntity> selectedObjects = new ArrayList<>();
    for (FNUIEntity uiEntity : displayArrayList)
    {
      if (uiEntity.isChecked())
      {
        selectedObjects.add(uiEntity);
      }
    }
    return selectedObjects;
  }

  /**
   * Unchecks every working entity; list views are not refreshed here.
   */
  public void clearCheckedObject()
  {
    for (FNUIEntity uiEntity : displayArrayList)
    {
      if (uiEntity.isChecked())
      {
        uiEntity.setChecked(false);
      }
    }
  }

  /**
   * The complement of getSelectedObject: every working entity that is not checked.
   */
  public ArrayList<FNUIEntity> getDeletedObject()
  {
    ArrayList<FNUIEntity> deletedObjects = new ArrayList<>();
    for (FNUIEntity uiEntity : displayArrayList)
    {
      if (!uiEntity.isChecked())
      {
        deletedObjects.add(uiEntity);
      }
    }
    return deletedObjects;
  }

  /**
   * Returns the working list itself, so callers that change it change the picker's state.
   */
  public ArrayList<FNUIEntity> getListObjects()
  {
    return displayArrayList;
  }

  @Override
  public boolean isSearchEnable()
  {
    return isSearchEnable;
  }

  /**
   * The holder is cached in the view's tag, so findViewById runs only once per inflated row.
   */
  private ListItemViewHolder getListItemViewHolder(View convertView)
  {
    if (convertView.getTag() == null)
    {
      ListItemViewHolder listItemViewHolder = initListItems(convertView);
      convertView.setTag(listItemViewHolder);
      return listItemViewHolder;
    }
    else
      return (ListItemViewHolder)convertView.getTag();
  }

  private ListItemViewHolder initListItems(View convertView)
  {
    ListItemViewHolder holder = new ListItemViewHolder();
    holder.selectionView = (FNCheckedTextView)convertView.findViewById(R.id.selectionView);
    holder.empImage = (FNCircularImageLayout)convertView.findViewById(R.id.ImageView01);
    holder.empImage1 = (FNImageView)convertView.findViewById(R.id.ImageView0);
    holder.sitePinNumber = (FNTextView)convertView.findViewById(R.id.pinNumber);
    holder.extraIcon = (FNFontViewField)convertView.findViewById(R.id.extraIcon);
    holder.stdPayField = (FNTextView)convertView.findViewById(R.id.stdPayField);
    holder.totalPayField = (FNTextView)convertView.findViewById(R.id.totalPayField);
    holder.incPayField = (FNCurrencyField)convertView.findViewById(R.id.incPayField);
    holder.extraRowLayout = convertView.findViewById(R.id.extraRowLayout);
    holder.totalPayFieldContainer = (LinearLayout)convertView.findViewById(R.id.totalPayContainer);
    holder.rowDivider = convertView.findViewById(R.id.rowDivider);
    holder.listHeader = (LinearLayout)convertView.findViewById(R.id.listHeader);
    holder.rowHeader = (FNTextView)convertView.findViewById(R.id.rowHeader);
    holder.listSectionHeader = (FNTextView)convertView.findViewById(R.id.listSectionHeader);
    return holder;
  }

  /**
   * Row view references looked up once per inflated row and reused on every later bind of that
   * view.
   */
  private static class ListItemViewHolder
  {
    FNCheckedTextView selectionView;
    FNCircularImageLayout empImage;
    FNImageView empImage1;
    FNTextView sitePinNumber;
    FNFontViewField extraIcon;
    FNTextView stdPayField, totalPayField;
    FNCurrencyField incPayField;
    View extraRowLayout, rowDivider;
    LinearLayout totalPayFieldContainer;
    LinearLayout listHeader;
    FNTextView rowHeader, listSectionHeader;
  }

  /**
   * Numeric keypad dialog for entering a pin; callers override value to receive the text when the
   * submit button is tapped.
   */
  class HWEmpPinDialog extends Dialog
  {
    FNButton okButton;
    FNOnClickListener fnOnClickListener;
    FNTextView quantityValue;
    FNImageView backSpace;
    float buttonRadius;
    /**
     * Greatest count of digits before the decimal point; set from the weight passed in.
     */
    int maxLength;
    /**
     * Text shown in the display when the dialog opens.
     */
    String value;

    public HWEmpPinDialog(Context context, String value, int weight)
    {
      super(context);
      fnOnClickListener = new FNOnClickListener()
      {
        // After any key the backspace image is hidden when the display is empty and shown
        // otherwise.
        @Override public void execute(View v)
        {
          int id = v.getId();
          if (id == R.id.button0 || id == R.id.button1 || id == R.id.button2 || id == R.id.button3 || id == R.id.button4
              || id == R.id.button5 || id == R.id.button6 || id == R.id.button7 || id == R.id.button8 || id == R.id.button9)
          {
            // Digits are refused once the part before any decimal point reaches maxLength, e.g.
            // with maxLength 4 the text "1234" takes no fifth digit.
            if (isInvalidInput())
              return;

            handleNumber(FNObjectUtil.intValue(getText(v)));
          }
          else if (id == R.id.buttonDecimalPoint)
          {
            if (isInvalidInput())
              return;
            handleDecimalValue();
          }
          else if (id == R.id.backspace)
          {
            backspace();
          }
          else if (id == R.id.cancelButton)
          {
            dismiss();
          }
          else if (id == R.id.buttonClear)
          {
            quantityValue.setText("");
          }
          else if (id == R.id.submitButton)
          {
            // An empty display passes "" to value, so the caller sees an empty pin.
            String value1 = "";
            if (!FNObjectUtil.isEmpty(FNObjectUtil.getTextFromView(quantityValue)))
            {
              value1 = FNObjectUtil.getTextFromView(quantityValue);
            }
            dismiss();
            value(value1);
            dismiss();
          }
          backSpace.setVisibility(isEmptyView(quantityValue) ? View.INVISIBLE : View.VISIBLE);
        }
      };
      this.value = value;
      this.maxLength = weight;
    }

    @Override protected void onCreate(final Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.fn_keypad_dialog);
      setCanceledOnTouchOutside(false);
      Window window = this.getWindow();
      if (window != null)
      {
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The screen width in dp is converted to pixels; up to 700 pixels the dialog is 50 pixels
        // narrower than the screen, wider screens give three quarters, e.g. 1200 gives 900.
        int screenWidth = FNUtil.getPixelFromDip(application().getResources().getConfiguration().screenWidthDp);
        if (screenWidth <= 700)
        {
          screenWidth = screenWidth - 50;
          window.setLayout(screenWidth, LayoutParams.WRAP_CONTENT);
        }
        else
          window.setLayout(3 * screenWidth / 4, LayoutParams.WRAP_CONTENT);
      }

      quantityValue = (FNTextView)findViewById(R.id.quantityValue);
      backSpace = (FNImageView)findViewById(R.id.backspace);
      okButton = (FNButton)findViewById(R.id.submitButton);
      okButton.setText(FNStringUtil.getStringForID(R.string.text_done));
      backSpace.setImageResource(R.drawable.back_button_white);
      buttonRadius = FNUIUtil.getDimension(R.dimen._50dp);
      quantityValue.setText(value);
      backSpace.setVisibility(isEmptyView(quantityValue) ? View.INVISIBLE : View.VISIBLE);
      quantityValue.requestFocus();

      findViewById(R.id.btn_cancel_layout).setVisibility(View.VISIBLE);
      FNUIUtil.setBackgroundRect(okButton, R.color.green_color, buttonRadius);
      findViewById(R.id.footerDivider).setVisibility(View.GONE);
      findViewById(R.id.button0).setOnClickListener(fnOnClickListener);
      findViewById(R.id.button1).setOnClickListener(fnOnClickListener);
      findViewById(R.id.button2).setOnClickListener(fnOnClickListener);
      findViewById(R.id.button3).setOnClickListener(fnOnClickListener);
      findViewById(R.id.button4).setOnClickListener(fnOnClickListener);
      findViewById(R.id.button5).setOnClickListener(fnOnClickListener);
      findViewById(R.id.button6).setOnClickListener(fnOnClickListener);
      findViewById(R.id.button7).setOnClickListener(fnOnClickListener);
      findViewById(R.id.button8).setOnClickListener(fnOnClickListener);
      findViewById(R.id.button9).setOnClickListener(fnOnClickListener);
      // The decimal key is hidden, so only digits can be typed here.
      findViewById(R.id.buttonDecimalPoint).setVisibility(View.GONE);
      findViewById(R.id.submitButton).setOnClickListener(fnOnClickListener);
      findViewById(R.id.cancelButton).setOnClickListener(fnOnClickListener);
      findViewById(R.id.backspace).setOnClickListener(fnOnClickListener);
      findViewById(R.id.buttonClear).setOnClickListener(fnOnClickListener);
    }

    private boolean isInvalidInput()
    {
      // Splits on the first literal dot and measures the whole-number part against maxLength.
      return getText(quantityValue).split("\\.")[0].length() >= maxLength;
    }

    private void handleNumber(int number)
    {
      quantityValue.append(FNObjectUtil.stringValue(number));
    }

    private boolean isNonDecimalValue()
    {
      return !getText(quantityValue).matches("[0-9.]+");
    }

    private String getText(View view)
    {
      return FNObjectUtil.getTextFromView(view);
    }

    /**
     * Adds a decimal point only when the text does not already have one.
     */
    private void handleDecimalValue()
    {
      if (!FNObjectUtil.isEmptyView(quantityValue) && getText(quantityValue).contains("."))
        return;
      quantityValue.append(".");
    }

    /**
     * Drops the last character; an empty display is left as is.
     */
    private void backspace()
    {
      if (!FNObjectUtil.isEmptyView(quantityValue))
      {
        String txt = FNObjectUtil.getTextFromView(quantityValue);
        String newText = txt.substring(0, txt.length() - 1);
        quantityValue.setText(newText);
      }
    }

    /**
     * Default does nothing; the instance made in createRow overrides it to check and store the
     * pin.
     */
    public void value(String value)
    {
    }
  }

  /**
   * Records each edit of a currency field in valueMap under the Long key held in the field's tag.
   */
  private class AltaDecimalTextWatcher implements TextWatcher
  {

    FNCurrencyField view;

    public AltaDecimalTextWatcher(FNCurrencyField view)
    {
      this.view = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    public void afterTextChanged(Editable s)
    {
      // The tag must be the row's Long primary key, set in createRow before this watcher is
      // attached.
      addToValueMap((Long)view.getTag(), view.getValue());
    }
  }

  /**
   * Parcelable result packed into the "eoPicker" extra, carrying the picker's lists and typed
   * values back to the target fragment.
   */
  public static class EOPicker extends FNObject
  {
    ArrayList<FNUIEntity> selectedList = new ArrayList<>();
    ArrayList<FNUIEntity> deletedList = new ArrayList<>();
    ArrayList<FNUIEntity> updatedList = new ArrayList<>();
    Hashtable<Long, Object> valueMap;

    public EOPicker()
    {
    }

    /**
     * Keeps the given lists and map as references; updatedList receives the whole working list.
     */
    public EOPicker(ArrayList<FNUIEntity> selectedList, ArrayList<FNUIEntity> deletedList, ArrayList<FNUIEntity> displayArrayList,
                    Hashtable<Long, Object> valueMap)
    {
      this.selectedList = selectedList;
      this.deletedList = deletedList;
      this.updatedList = displayArrayList;
      this.valueMap = valueMap;
    }

    public ArrayList<FNUIEntity> getSelectedList()
    {
      return selectedList;
    }

    public ArrayList<FNUIEntity> getDeletedList()
    {
      return deletedList;
    }

    public ArrayList<FNUIEntity> getUpdatedList()
    {
      return updatedList;
    }

    /**
     * Same lookup as the fragment's valueFromMap, giving the typed incremental pay for a key or
     * null when none was stored.
     */
    public Long valueFromMap(Long key)
    {
      if (valueMap != null && valueMap.containsKey(key))
      {
        return (Long)valueMap.get(key);
      }
      else
      {
        return null;
      }
    }
  }

}
