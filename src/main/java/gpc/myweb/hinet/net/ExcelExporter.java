package gpc.myweb.hinet.net;

import android.content.Context;

import b.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Writes the given account records to a spreadsheet at filePath: a label row at row 0, one row per
 * record from row 1, then a sum row.
 */
public final class ExcelExporter
{
    private Context context;
    private String filePath;
    private b.e.l labelFormat;
    private b.e.l negativeFormat;
    private b.e.l positiveFormat;
    private b.e.l textFormat;
    private List<AccountRecord> records;
    int maxRows;
    
    public ExcelExporter(final Context ctx) {
        this.maxRows = 0;
        this.context = ctx;
    }
    
    private void writeRows(final b.e.q sheet) throws b.e.a.ba {
        if (this.records == null || this.records.size() == 0) {
            return;
        }
        final Calendar cld = Calendar.getInstance();
        int rows = this.records.size();
        // A maxRows of zero or less means no limit; otherwise at most maxRows records are written.
        if (rows > this.maxRows && this.maxRows > 0) {
            rows = this.maxRows;
        }
        for (int ir = 0; ir < rows; ++ir) {
            final AccountRecord rcd = this.records.get(ir);
            // Row 0 holds the column labels, so record ir goes to row ir + 1.
            final int row = ir + 1;
            cld.setTimeInMillis(rcd.time);
            this.writeCell(sheet, 0, row, cld.getTime().toLocaleString());
            this.writeCell(sheet, 1, row, rcd.name);
            // Stored values are negated for the sheet, so a stored -120 shows as 120 in the
            // positive style and a stored 50 shows as -50 in the negative style.
            final double amount = -1.0 * rcd.value;
            if (amount > 0.0) {
                sheet.a(new b.e.g(row, amount, this.positiveFormat));
            }
            else {
                sheet.a(new b.e.g(row, amount, this.negativeFormat));
            }
            // The way and category are used as direct array indexes, so they must lie within the
            // name tables.
            final String wayName = AccountBook.wayNames[rcd.way];
            final String catName = AccountBook.categoryNames[rcd.category];
            // Sub-categories are 1-based; sub-category 1 reads element 0 of the category's
            // sub-name list.
            final String subName = AccountBook.categorySubNames.get(rcd.category)[rcd.subCategory - 1];
            this.writeCell(sheet, 3, row, wayName);
            this.writeCell(sheet, 4, row, catName + "/" + subName);
            this.writeCell(sheet, 5, row, rcd.memo);
            this.writeCell(sheet, 6, row, rcd.gps);
            this.writeCell(sheet, 7, row, rcd.ticket);
        }
        // The sum row goes after every record even when maxRows cut the list short, and the
        // formula spans all of them; with 10 records it sits in row 11 and sums C2:C11.
        final int r2 = this.records.size() + 1;
        sheet.a(new b.e.e(this.records.size() + 1, "SUM(C2:C" + r2 + ")", this.textFormat));
    }
    
    private void writeCell(final b.e.q sheet, final int col, final int row, final String text) throws b.e.a.ba {
        sheet.a(new b.e.f(col, row, text, this.textFormat));
    }
    
    private void writeLabel(final b.e.q sheet, final int col, final String text) throws b.e.a.ba {
        sheet.a(new b.e.f(col, 0, text, this.labelFormat));
    }
    
    /**
     * Opens the output file before anything is written, so a bad or unset path fails here with an
     * exception.
     */
    public final void export() throws b.e.a.ba, IOException {
        final File file = new File(this.filePath);
        final b.n settings = new b.n();
        settings.a(Locale.getDefault());
        final FileOutputStream os = new FileOutputStream(file);
        final b.e.r workbook = new b.e.a.di(os, settings);
        workbook.c(this.context.getString(R.string.app_name));
        // Any failure while building the formats is swallowed, which leaves the format fields as
        // they were before this call.
        try {
            final b.e.m textStyle = new b.e.m(b.e.m.c, (byte) 0);
            (this.textFormat = new b.e.l(textStyle)).d(false);
            this.textFormat.e(true);
            final b.e.m labelStyle = new b.e.m(b.e.m.c, b.e.m.g, b.c.o.a);
            (this.labelFormat = new b.e.l(labelStyle)).d(false);
            this.labelFormat.f(true);
            final b.e.m negativeStyle = new b.e.m(b.e.m.c, (byte) 0);
            negativeStyle.a(b.c.e.g);
            (this.negativeFormat = new b.e.l(negativeStyle)).d(false);
            final b.e.m positiveStyle = new b.e.m(b.e.m.c, (byte) 0);
            positiveStyle.a(b.c.e.i);
            (this.positiveFormat = new b.e.l(positiveStyle)).d(false);
        }
        catch (Exception ex) {}
        final b.e.q sheet = workbook.c(0);
        final e_2 header = new e_2();
        header.a(this.labelFormat);
        header.f();
        sheet.a(0, header);
        // Column widths for columns 1 to 7, matching the eight label columns written below.
        sheet.b(1, 25);
        sheet.b(2, 10);
        sheet.b(3, 15);
        sheet.b(4, 20);
        sheet.b(5, 25);
        sheet.b(6, 15);
        sheet.b(7, 15);
        this.writeLabel(sheet, 0, this.context.getString(R.string.xls_label1));
        this.writeLabel(sheet, 1, this.context.getString(R.string.xls_label2));
        this.writeLabel(sheet, 2, this.context.getString(R.string.xls_label3));
        this.writeLabel(sheet, 3, this.context.getString(R.string.xls_label4));
        this.writeLabel(sheet, 4, this.context.getString(R.string.xls_label5));
        this.writeLabel(sheet, 5, this.context.getString(R.string.xls_label6));
        this.writeLabel(sheet, 6, this.context.getString(R.string.xls_label7));
        this.writeLabel(sheet, 7, this.context.getString(R.string.xls_label8));
        // The labels must be in place before the rows, because writeRows starts at row 1.
        this.writeRows(sheet);
        // The workbook is written and then closed; the stream is not closed if an earlier step
        // throws.
        workbook.b();
        workbook.a();
    }
    
    public final void setFilePath(final String path) {
        this.filePath = path;
    }
    
    public final void setRecords(final List<AccountRecord> records, final int maxRows) {
        this.records = records;
        this.maxRows = maxRows;
    }
}
