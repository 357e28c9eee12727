/*
 * Writes a list of account records to a one-sheet Excel workbook with the jxl library. Callers set
 * the target path and records, then call export, which builds four cell formats, sizes the
 * columns, writes a bold header row, writes one row per record, adds a sum formula under the
 * amount column, and finally writes and closes the workbook. Amounts are written with their sign
 * flipped, and each is coloured green or orange by that flipped sign.
 */
package gpc.myweb.hinet.net;

import android.content.Context;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class ExcelExporter
{
    private Context context;
    private String filePath;
    private WritableCellFormat labelFormat;
    private WritableCellFormat negativeFormat;
    private WritableCellFormat positiveFormat;
    private WritableCellFormat textFormat;
    private List<AccountRecord> records;
    /**
     * Upper limit on exported records; zero or a negative value means every record is written.
     */
    int maxRows;
    
    public ExcelExporter(final Context ctx) {
        this.maxRows = 0;
        this.context = ctx;
    }
    
    /**
     * Data starts at sheet row 1 because row 0 holds the labels; a null or empty list writes
     * nothing, not even the total formula.
     */
    private void writeRows(final WritableSheet sheet) throws WriteException {
        if (this.records == null || this.records.size() == 0) {
            return;
        }
        final Calendar cld = Calendar.getInstance();
        int rows = this.records.size();
        // Example: 500 records with maxRows 100 fill rows 1 to 100, while maxRows 0 keeps all 500.
        if (rows > this.maxRows && this.maxRows > 0) {
            rows = this.maxRows;
        }
        for (int ir = 0; ir < rows; ++ir) {
            final AccountRecord rcd = this.records.get(ir);
            final int row = ir + 1;
            cld.setTimeInMillis(rcd.updatedTime);
            this.writeCell(sheet, 0, row, cld.getTime().toLocaleString());
            this.writeCell(sheet, 1, row, rcd.note);
            // The stored amount is negated, so a stored -250 is written as 250 in green and a
            // stored 80 as -80 in orange; zero also gets orange.
            final double amount = -1.0 * rcd.amount;
            if (amount > 0.0) {
                sheet.addCell(new jxl.write.Number(2, row, amount, this.positiveFormat));
            }
            else {
                sheet.addCell(new jxl.write.Number(2, row, amount, this.negativeFormat));
            }
            final String wayName = AccountBook.wayNames[rcd.wayIndex];
            final String catName = AccountBook.categoryNames[rcd.categoryIndex];
            // Sub-category indexes are one-based here, so index 1 reads element 0 of the
            // category's name array.
            final String subName = AccountBook.categorySubNames.get(rcd.categoryIndex)[rcd.subCategoryIndex - 1];
            this.writeCell(sheet, 3, row, wayName);
            this.writeCell(sheet, 4, row, catName + "/" + subName);
            this.writeCell(sheet, 5, row, rcd.notes);
            this.writeCell(sheet, 6, row, rcd.location);
            this.writeCell(sheet, 7, row, rcd.tickets);
        }
        // The total goes in the row after the last record of the full list; with 3 records it sits
        // in C5 and holds SUM(C2:C4).
        final int r2 = this.records.size() + 1;
        sheet.addCell(new Formula(2, this.records.size() + 1, "SUM(C2:C" + r2 + ")", this.textFormat));
    }
    
    private void writeCell(final WritableSheet sheet, final int col, final int row, final String text) throws WriteException {
        sheet.addCell(new Label(col, row, text, this.textFormat));
    }
    
    private void writeLabel(final WritableSheet sheet, final int col, final String text) throws WriteException {
        sheet.addCell(new Label(col, 0, text, this.labelFormat));
    }
    
    /**
     * setFilePath must be called first, since the target file is built from filePath; setRecords
     * decides what rows follow the header.
     */
    public final void export() throws WriteException, IOException {
        final File file = new File(this.filePath);
        final WorkbookSettings settings = new WorkbookSettings();
        settings.setLocale(Locale.getDefault());
        final FileOutputStream os = new FileOutputStream(file);
        final WritableWorkbook workbook = Workbook.createWorkbook(os, settings);
        workbook.createSheet(this.context.getString(R.string.app_name), 0);
        // Any error while building the formats is swallowed and export carries on to the header
        // and rows with whatever formats were set.
        try {
            final WritableFont textStyle = new WritableFont(WritableFont.ARIAL, WritableFont.DEFAULT_POINT_SIZE);
            (this.textFormat = new WritableCellFormat(textStyle)).setWrap(false);
            this.textFormat.setShrinkToFit(true);
            final WritableFont labelStyle = new WritableFont(WritableFont.ARIAL, WritableFont.DEFAULT_POINT_SIZE, WritableFont.BOLD);
            (this.labelFormat = new WritableCellFormat(labelStyle)).setWrap(false);
            this.labelFormat.setLocked(true);
            final WritableFont negativeStyle = new WritableFont(WritableFont.ARIAL, WritableFont.DEFAULT_POINT_SIZE);
            negativeStyle.setColour(Colour.ORANGE);
            (this.negativeFormat = new WritableCellFormat(negativeStyle)).setWrap(false);
            final WritableFont positiveStyle = new WritableFont(WritableFont.ARIAL, WritableFont.DEFAULT_POINT_SIZE);
            positiveStyle.setColour(Colour.GREEN);
            (this.positiveFormat = new WritableCellFormat(positiveStyle)).setWrap(false);
        }
        catch (Exception ex) {}
        final WritableSheet sheet = workbook.getSheet(0);
        final CellView header = new CellView();
        header.setFormat(this.labelFormat);
        header.setAutosize(true);
        sheet.setRowView(0, header);
        // Column 0, the date, gets no explicit width here; the other seven columns do.
        sheet.setColumnView(1, 25);
        sheet.setColumnView(2, 10);
        sheet.setColumnView(3, 15);
        sheet.setColumnView(4, 20);
        sheet.setColumnView(5, 25);
        sheet.setColumnView(6, 15);
        sheet.setColumnView(7, 15);
        this.writeLabel(sheet, 0, this.context.getString(R.string.xls_label1));
        this.writeLabel(sheet, 1, this.context.getString(R.string.xls_label2));
        this.writeLabel(sheet, 2, this.context.getString(R.string.xls_label3));
        this.writeLabel(sheet, 3, this.context.getString(R.string.xls_label4));
        this.writeLabel(sheet, 4, this.context.getString(R.string.xls_label5));
        this.writeLabel(sheet, 5, this.context.getString(R.string.xls_label6));
        this.writeLabel(sheet, 6, this.context.getString(R.string.xls_label7));
        this.writeLabel(sheet, 7, this.context.getString(R.string.xls_label8));
        this.writeRows(sheet);
        // Cells only reach the output stream on write, so write has to come before close.
        workbook.write();
        workbook.close();
    }
    
    public final void setFilePath(final String path) {
        this.filePath = path;
    }
    
    /**
     * Stores the list and the row limit used by the next export; pass 0 as maxRows to export every
     * record.
     */
    public final void setRecords(final List<AccountRecord> records, final int maxRows) {
        this.records = records;
        this.maxRows = maxRows;
    }
}
