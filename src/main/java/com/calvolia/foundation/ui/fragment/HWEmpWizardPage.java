/*
 * Builds a wizard page where the user enters several new employees, each in a table row that
 * switches between a one-line summary and an expanded editor with name, email and employee ID
 * fields. addNewRow inflates each row and binds it to a NewEmpObj model, which is kept in
 * employeeArray and as the row's tag. Only one row is expanded at a time: lastClickedRow tracks
 * it, and hideLastOpenRow will not collapse it while its model reports an error. isErrorOnPage
 * validates every row, and requestQuery posts the rows whose model has no error.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.adapter.PatternTextWatcher;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.layout.FNLinearLayout;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.util.HWAjaxActionIID;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HWEmpWizardPage
       extends HWWizardPage {
    
    View             addMoreButton;
    TableLayout tableLayout;
    /**
     * Models in on-screen order; deleting a row replaces this list with a new one, so don't keep a
     * reference to the old list.
     */
    ArrayList < NewEmpObj > employeeArray = new ArrayList <> ();
    
    /**
     * Row currently shown expanded, or null after that row is deleted; rows are compared by
     * identity.
     */
    private TableRow lastClickedRow;
    @Override
    public boolean showSkip () { return currentUser() != null && currentUser().activeEmpCountForSelectedSite > 0; }
    @Override
    public boolean isErrorOnPage () {
        // Validating with showError true also requires at least one row to pass the name check.
        return ! isAllDataFilled( true );
    }
    
    /**
     * Walks the rows in order and stops at the first failure after showing its message; showError
     * decides whether a counted row is required and whether a row with an empty email may skip the
     * name check.
     */
    private boolean isAllDataFilled ( boolean showError ) {
        Set < String > keySet = new HashSet <> ();
        int count = 0;
        for ( NewEmpObj empModel : employeeArray ) {
            if ( ! empModel.isValidEmail() ) {
                showErrorIndicator( R.string.enterValidMail );
                return false;
            }
            String currentKey = empModel.emailID();
            // An empty email skips the duplicate check, so several rows may leave it blank.
            if ( ! isNonEmptyStr( currentKey ) );
            else if ( ! keySet.add( currentKey.toLowerCase() ) ) {
                showErrorIndicator( R.string.duplicatedEmailID );
                return false;
            }
            // With showError true, once a row has been counted, a later row with an empty email
            // passes without a valid name; any other row needs a valid name or fails with
            // fullname_cant_blank.
            if ( ( showError && count != 0 && ! isNonEmptyStr( currentKey ) )
                 || empModel.isValidName() ) {
                currentKey = empModel.employeeId();
                if ( ! isNonEmptyStr( currentKey ) );
                else if ( ! keySet.add( currentKey.toLowerCase() ) ) {
                    showErrorIndicator( R.string.duplicateEmpID );
                    return false;
                }
                count++;
            } else {
                showErrorIndicator( R.string.fullname_cant_blank );
                return false;
            }
        }
        // Example: with no rows, count stays 0, so the page is in error when showError is true but
        // passes when it is false.
        return ! showError || count > 0;
    }
    @Override
    public FNHttpRequest requestQuery ( View v ) {
        FNHttpRequest r = FNHttpUtil.initPostRequest( HWAjaxActionIID.wizAddEmployeeActionId(), new FNView( v ),
                application().actionURLs( HWAjaxActionIID.wizAddEmployeeActionId() ) );
        // The response is parsed into the user entity class, read from the mobResponse key.
        r.setResultEntityType( FNUserFactory.factory().userClass() );
        r.setResultKey( "mobResponse" );
        ArrayList < Object > emp = new ArrayList <> ();
        // Rows whose model reports an error through isError(false) are left out of the payload
        // rather than blocking the request.
        for ( NewEmpObj empModel : employeeArray ) if ( ! empModel.isError( false ) )
            emp.add( empModel.objectMap() );
        r.addToObjectHash( "eoEmpMainArray", emp );
        return r;
    }
    @Override
    protected int fragmentLayout () { return R.layout.wizard_employee; }
    @Override
    protected void loadView () {
        tableLayout = ( TableLayout ) findViewById( R.id.tableLayout );
        addMoreButton = findViewById( R.id.addMoreBttn );
    }
    @Override
    protected void setAccessibility () {
    
    }
    @Override
    protected void setClickListeners () { addMoreButton.setOnClickListener( this ); }
    @Override
    protected void dataToView () { addDefaultRows(); }
    @Override
    public boolean showBack () { return false; }
    @Override
    public void execute ( View v ) {
        // The add-more button adds a row only when no existing row fails validation; failing rows
        // still show their message.
        if ( ! isAllDataFilled( false ) ) return;
        addNewRow( new NewEmpObj( employeeArray.size(), true, true ) );
    }
    private void addDefaultRows () {
        // Three starting rows; the one whose sequence is 1 opens expanded in addNewRow.
        for ( int i = 0; i < 3; i++ ) addNewRow( new NewEmpObj( i ) );
    }
    /**
     * Collapses the previously expanded row unless it is the same row clicked again. When that
     * row's model has an error, it returns false and leaves both the row and lastClickedRow
     * unchanged, so callers don't expand the new row.
     */
    private boolean hideLastOpenRow ( final TableRow newClickedRow ) {
        if ( lastClickedRow != null && lastClickedRow != newClickedRow ) {
            FNLinearLayout empRowLayout = lastClickedRow.findViewById( R.id.empRowLayout );
            FNLinearLayout empDetailLayout = lastClickedRow.findViewById( R.id.empDetailLayout );
            if ( lastClickedRow.getTag() != null ) {
                NewEmpObj empModel = ( NewEmpObj ) lastClickedRow.getTag();
                if ( empModel.isError() ) return false;
                // The summary text and validator icon are refreshed from the edited fields before
                // the row collapses.
                empModel.setEmpDetail( empModel.empSummaryTextView, empModel.empRowValidator );
            }
            empDetailLayout.hide();
            empRowLayout.show();
        }
        // Also reached when no row was open, so the first click just records the new row.
        lastClickedRow = newClickedRow;
        return true;
    }
    private void addNewRow ( final NewEmpObj newEmpObj ) {
        // Add Row View
        TableRow row = ( TableRow ) LayoutInflater.from( getActivity() ).inflate(
                R.layout.wiz_emp_detail, null );
        // Normal layout view
        final FNLinearLayout empRowLayout = row.findViewById( R.id.empRowLayout );
        // Expanded view
        final FNLinearLayout empDetailLayout = row.findViewById( R.id.empDetailLayout );
        
        FNTextView empRowTextView = row.findViewById( R.id.empRowTextView );
        FNTextView doneBttn = row.findViewById( R.id.doneBttn );
        FNTextView empRowLabel = row.findViewById( R.id.empRowLabel );
        FNFontViewField deleteBtn = row.findViewById( R.id.deleteBttn );
        FNFontViewField empRowValidator = row.findViewById( R.id.empDetailValidIndicator );
        FNFontViewField empEmailValidIndicator = row.findViewById( R.id.empEmailValidIndicator );
        
        newEmpObj.empRowLabel = empRowLabel;
        newEmpObj.empSummaryTextView = empRowTextView;
        newEmpObj.empRowValidator = empRowValidator;
        
        newEmpObj.nameEditText = ( FNEditText ) row.findViewById( R.id.empNameView );
        newEmpObj.emailEditText = ( FNEditText ) row.findViewById( R.id.empEmailView );
        newEmpObj.empIDEditText = ( FNEditText ) row.findViewById( R.id.empIDView );
        
        newEmpObj.emailEditText.addTextChangedListener(
                FNUtil.validEmailChecker( empEmailValidIndicator ) );
        // Names may contain spaces, ASCII letters and digits, a few accented Latin letters and . ,
        // ' ` ~ -; the ID pattern requires one or more ASCII letters or digits.
        PatternTextWatcher watcher = new PatternTextWatcher( "^[\\sA-Za-z0-9\u00e9\u00f4\u00c9\u00e8\u00e0\u00ea\u00e7.,'`~-]*$" );
        newEmpObj.nameEditText.addTextChangedListener( watcher );
        PatternTextWatcher empIdWatcher = new PatternTextWatcher( "^[a-zA-Z0-9]+$" );
        newEmpObj.empIDEditText.addTextChangedListener( empIdWatcher );
        // set data in view
        empRowLabel.setText( "Emp. " + newEmpObj.sequence );
        // INVISIBLE rather than GONE keeps the delete button's space in the layout.
        deleteBtn.setVisibility( newEmpObj.showDelete ? View.VISIBLE : View.INVISIBLE );
        newEmpObj.setEmpDetail( empRowTextView, empRowValidator );
        
        // Add view to parent
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        params.gravity = Gravity.CENTER;
        row.setPadding( 0, 0, 0, 50 );
        row.setLayoutParams( params );
        // If its first row then show the details
        if ( newEmpObj.sequence == 1 ) {
            // The row with sequence 1 starts expanded and becomes the open row without going
            // through hideLastOpenRow.
            empRowLayout.setVisibility( View.GONE );
            empDetailLayout.setVisibility( View.VISIBLE );
            lastClickedRow = row;
        }
        deleteBtn.setOnClickListener( new FNOnClickListener () {
            @Override
            public void execute ( View v ) {
                // The view goes first; the model is then dropped and the rows after it are
                // renumbered.
                tableLayout.removeView( row );
                deleteAndRecalArray( newEmpObj );
            }
        } );
        row.setOnClickListener( new FNOnClickListener () {
            @Override
            public void execute ( View v ) {
                // Expands this row only if the previously open row could be collapsed.
                if ( hideLastOpenRow( row ) ) {
                    empRowLayout.hide();
                    empDetailLayout.show();
                }
            }
        } );
        doneBttn.setOnClickListener( new FNOnClickListener () {
            @Override
            public void execute ( View v ) {
                // While the model has an error the editor stays open; otherwise it collapses and
                // the summary is rebuilt from the fields.
                if ( newEmpObj.isError() ) {
                } else {
                    empDetailLayout.hide();
                    empRowLayout.show();
                    newEmpObj.setEmpDetail( empRowTextView, empRowValidator );
                }
                
            }
        } );
        // Enter or the done action on the email field acts like the done button; returning false
        // does not consume the event.
        newEmpObj.emailEditText.setOnEditorActionListener( ( v, actionId, event ) -> {
            if ( isDoneOnEnter( event, actionId ) ) {
                if ( newEmpObj.isError() ) {
                } else {
                    empDetailLayout.hide();
                    empRowLayout.show();
                    newEmpObj.setEmpDetail( empRowTextView, empRowValidator );
                }
            }
            return false;
        } );
        // When the model asks for it, the new row expands the same way a click would, which
        // collapses the open row if that row is valid.
        if ( newEmpObj.hideLastOpenRow ) if ( hideLastOpenRow( row ) ) {
            empRowLayout.hide();
            empDetailLayout.show();
        }
        employeeArray.add( newEmpObj );
        tableLayout.addView( row );
        // The tag links the row to its model for hideLastOpenRow and deleteAndRecalArray.
        row.setTag( newEmpObj );
        row.requestFocus();
    }
    /**
     * Rebuilds employeeArray without the deleted model and moves each later sequence down by one,
     * swapping it with the deleted model's sequence.
     */
    private void deleteAndRecalArray ( NewEmpObj newEmpObj ) {
        if ( isEmpty( employeeArray ) ) return;
        ArrayList < NewEmpObj > objectList = new ArrayList <> ( employeeArray );
        employeeArray = new ArrayList <> ();
        for ( NewEmpObj item : objectList ) {
            int seq = item.sequence;
            if ( item.sequence == newEmpObj.sequence ) {
                // If the deleted row was the expanded one, it is forgotten so hideLastOpenRow
                // won't try to collapse a removed row.
                if ( lastClickedRow != null && lastClickedRow.getTag() != null )
                    if ( ( ( NewEmpObj ) lastClickedRow.getTag() ).sequence
                         == newEmpObj.sequence )
                        lastClickedRow = null;
            } else {
                // Example: with sequences 1, 2, 3, 4 and 2 deleted, row 3 takes 2 and the deleted
                // model holds 3, then row 4 takes 3, giving labels Emp. 1, 2, 3. This relies on
                // the list being in ascending sequence order.
                if ( item.sequence > newEmpObj.sequence ) {
                    item.sequence = newEmpObj.sequence;
                    newEmpObj.sequence = seq;
                }
                item.empRowLabel.setText( "Emp. " + item.sequence );
                employeeArray.add( item );
            }
        }
        tableLayout.invalidate();
        tableLayout.refreshDrawableState();
    }
    @Override
    public void onAjaxComplete ( FNHttpResponse rsp, View buttonView ) {}
}
