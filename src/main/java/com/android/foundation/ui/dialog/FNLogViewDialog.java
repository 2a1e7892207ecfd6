/*
 * Lists the files of the application's logs directory and the lines of one file in a single
 * ListView, swapping its adapter between the two views. openedFile records which view is showing,
 * and actionOnBack reads it to go back to the list or dismiss. Rows of both adapters are built by
 * createRow, which tells them apart by the type of their data.
 */
package com.android.foundation.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Shows the app's log files, newest first; a tapped file shows its lines. Close (or back) leaves a
 * file for the list, and the list for the app.
 */
public class FNLogViewDialog extends FNDialog {

    private FNTextView titleView;
    private ListView logsListView;
    /**
     * Null while the file list is showing, and set to the file whose lines are showing.
     */
    private File openedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fn_log_view_layout);
        // The window can be null, so the full-screen size is only applied when one exists.
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleView = findViewById(R.id.title);
        logsListView = findViewById(R.id.logsListview);
        findViewById(R.id.closeDialog).setOnClickListener(this);
        showLogFiles();
    }

    private void showLogFiles() {
        openedFile = null;
        titleView.setText(R.string.view_logs);
        File[] files = application().logsDir().listFiles();
        // listFiles returns null when the directory is missing or unreadable, and then the list is
        // empty.
        ArrayList<File> logFiles = new ArrayList<>(files != null ? Arrays.asList(files) : new ArrayList<>());
        // Sorted by descending lastModified, so a file changed at 2000 ms comes before one changed
        // at 1000 ms.
        logFiles.sort(Comparator.comparingLong(File::lastModified).reversed());
        logsListView.setAdapter(new FNListAdapter(getContext(), logFiles, this, R.layout.row_log_file));
    }

    private void showLogLines(File file) {
        openedFile = file;
        titleView.setText(file.getName());
        logsListView.setAdapter(new FNListAdapter(getContext(), FNFileUtil.readFileToList(file), this, R.layout.row_log_line));
    }

    @Override
    public <T> void createRow(View rowView, T data) {
        // A File data item is a file row; any other value is one log line.
        if (data instanceof File) {
            File file = (File) data;
            ((FNTextView) rowView.findViewById(R.id.file_name_lbl)).setText(file.getName());
            ((FNTextView) rowView.findViewById(R.id.file_size_lbl)).setText(String.format(Locale.getDefault(), "%.1f KB", FNFileUtil.getFileSizeInKb(file)));
            rowView.setOnClickListener(v -> showLogLines(file));
        } else {
            ((FNTextView) rowView.findViewById(R.id.log_line_lbl)).setText(String.valueOf(data));
        }
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.closeDialog)
            actionOnBack();
    }

    @Override
    public void actionOnBack() {
        // The close button and back both come here, so leaving the dialog takes two steps from a
        // file and one from the list.
        if (openedFile != null)
            showLogFiles();
        else
            dismiss();
    }
}
