/*
 * Describes a two-level table: a header row, then groups of rows, each shown as one group-header
 * row followed by its child rows unless the group is collapsed. Callers address rows by a flat
 * index starting at 0, and use -1 for the table header row and for the fixed column.
 * totalRowCount, rowGroupFor, rowFor and isRowGroup all walk the same list from getRowGrpItems, so
 * they agree on that flat layout. Sizes come from a LayoutParams in pixels, with defaults when
 * none is given.
 */
package com.android.foundation.ui.component.table.models;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.base.FNObject;
import com.android.foundation.ui.model.FNUIEntity;

import java.util.ArrayList;

public class FNTableData extends FNObject
{
  private FNTableRow tblHeaderRow;

  /**
   * Starts as the same list object as rowGroups, and every row lookup reads this list rather than
   * rowGroups.
   */
  public  ArrayList<FNTableRowGroup> rowGroups;

  public ArrayList<FNTableRowGroup> searchRowGroups;

  public FNTableData(FNTableRow tblHeaderRow, ArrayList<FNTableRowGroup> rowGroups) {
    this(tblHeaderRow, rowGroups, null);
  }

  public FNTableData(FNTableRow tblHeaderRow, ArrayList<FNTableRowGroup> rowGroups, LayoutParams layoutParams) {
    super();
    this.tblHeaderRow = tblHeaderRow;
    this.rowGroups = rowGroups;
    this.searchRowGroups = rowGroups;
    init();
    setLayoutParams(layoutParams);
  }

  public ArrayList<FNTableRowGroup> getRowGrpItems() {
    return searchRowGroups;
  }

  private LayoutParams layoutParams;

  /**
   * With null, the defaults are 40 dip for the header, 50 for group headers, 40 for rows, 120 for
   * the fixed column and 100 for each moving column.
   */
  public void setLayoutParams(LayoutParams layoutParams) {
    if (layoutParams == null) {
      LayoutParams params = new LayoutParams(40, 50, 40);
      params.setColumnWidths(120, 100);
      this.layoutParams = params;
    } else {
      this.layoutParams = layoutParams;
    }
  }

  public int movingHeaderCount() {
    return tblHeaderRow.cells.size();
  }

  /**
   * Counts one row per group header plus the child rows of expanded groups; for example, an
   * expanded group with 2 rows and a collapsed group with 3 give 3 + 1 = 4.
   */
  public int totalRowCount() {
    int childCount = 0;
    for (FNTableRowGroup grp : getRowGrpItems()) {
      if (grp.isGroupCollapsed) continue;
      childCount += grp.tableRows.size();
    }
    return (childCount + getRowGrpItems().size());
  }

  public int widthFor(int column) {
    if (column == -1) {
      return layoutParams.fixColumnWidth;
    } else {
      return layoutParams.movingColumnWidth;
    }
  }

  public int heightFor(int row) {
    if (row == -1) {
      return layoutParams.headerHeightPx;
    } else if (isRowGroup(row)) {
      FNTableRow grpHeaderRow = rowGroupFor(row).grpHeaderRow;
      // A group header gets zero height, and so is hidden, when it has no header row, no cells, or
      // an empty first title.
      return (grpHeaderRow == null || grpHeaderRow.cells.isEmpty() || !isNonEmptyStr(grpHeaderRow.cells.get(0).getTitle())) ? 0 : layoutParams.rowGroupHeight;
    } else {
      return layoutParams.rowHeightPx;
    }
  }

  public FNUIEntity headerFor(int column) {
    if (column == -1) {
      return tblHeaderRow.fixColCell;
    } else if (column < tblHeaderRow.cells.size()) {
      return tblHeaderRow.cells.get(column);
    } else {
      return null;
    }
  }

  /**
   * Subtracts each group's visible row count until the index goes negative, so the last group
   * visited holds it. With expanded A (2 rows) then B, index 2 gives 2 - 3 = -1, so A; index 3
   * reaches 0, and the loop continues into B. The index must be below totalRowCount, or get
   * throws.
   */
  public FNTableRowGroup rowGroupFor(int row) {
    int grpIndex = -1;
    while (row >= 0) {
      FNTableRowGroup grp = getRowGrpItems().get(++grpIndex);
      int grpRowCount = 1;
      if (!grp.isGroupCollapsed) {
        grpRowCount += grp.tableRows.size();
      }
      row -= grpRowCount;
    }
    return getRowGrpItems().get(grpIndex);
  }

  public FNTableRow rowFor(int row) {
    int grpIndex = -1;
    while (row >= 0) {
      FNTableRowGroup grp = getRowGrpItems().get(++grpIndex);
      int grpRowCount = 1;
      if (!grp.isGroupCollapsed) {
        grpRowCount += grp.tableRows.size();
      }
      row -= grpRowCount;
    }
    FNTableRowGroup grp = getRowGrpItems().get(grpIndex);
    // row is now negative (-1 and below); adding the group's child count gives the index of the row
    return grp.tableRows.get(row + grp.tableRows.size());
  }

  /**
   * Stops once the index is no longer positive, and it is a group header only when it lands
   * exactly on 0. With expanded A (2 rows), index 3 gives 3 - 3 = 0, which is true; index 2 gives
   * -1, which is false.
   */
  public boolean isRowGroup(int row) {
    int grpIndex = -1;
    while (row > 0) {
      FNTableRowGroup grp = getRowGrpItems().get(++grpIndex);
      int grpRowCount = 1;
      if (!grp.isGroupCollapsed) {
        grpRowCount += grp.tableRows.size();
      }
      row -= grpRowCount;
    }

    return (row == 0);
  }

  public static class LayoutParams {
    // size in px
    int headerHeightPx;
    int rowGroupHeight;
    int rowHeightPx;

    // width in px
    private int fixColumnWidth;
    private int movingColumnWidth;

    /**
     * Read once, when the params are built, from the application's display metrics; every dip
     * value below is multiplied by it and rounded, so 40 dip at density 2.75 gives 110 px.
     */
    private final float density = FNApplicationHelper.application().getResources().getDisplayMetrics().density;

    /**
     * @param headerHeightDip dip
     * @param rowGroupHeight dip
     * @param rowHeightInDip dip
     */
    public LayoutParams(int headerHeightDip, int rowGroupHeight, int rowHeightInDip) {
      this.headerHeightPx = Math.round(headerHeightDip * density);
      this.rowGroupHeight = Math.round(rowGroupHeight * density);
      this.rowHeightPx = Math.round(rowHeightInDip * density);
    }

    /**
     * @param fixColumnWidthDip dip
     * @param movingColumnWidthDip dip
     */
    public void setColumnWidths(int fixColumnWidthDip, int movingColumnWidthDip) {
      this.fixColumnWidth = Math.round(fixColumnWidthDip * density);
      this.movingColumnWidth = Math.round(movingColumnWidthDip * density);
    }
  }
}
