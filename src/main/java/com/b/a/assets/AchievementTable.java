/*
 * Loads the achievement table from a tab-separated text file into rows, one string array per data
 * line, and stores the third column as a tenth of its integer value.
 */
package com.b.a.assets;

public final class AchievementTable extends BaseData {
    public String[][] rows;

    public final void load() {
        String content = com.b.a.store.FileUtils.readTextFile("res/data/cj.txt");
        // Lines are split on CRLF only, after trim drops surrounding whitespace, so a file with
        // plain LF endings comes back as one line and yields zero rows.
        String[] lines = content.trim().split("\r\n");
        // The first line is a header and is skipped. Each data line keeps at most five
        // tab-separated fields.
        rows = new String[lines.length - 1][5];

        // A data line with fewer than five fields leaves its unused trailing slots null.
        for (int i = 1; i < lines.length; i++) {
            String[] fields = lines[i].trim().split("\t");
            for (int j = 0; j < fields.length; j++) {
                rows[i - 1][j] = fields[j];
                if (j == 2) {
                    // Integer division is used, so a third column of 125 is stored as "12".
                    rows[i - 1][j] = "" + (Integer.parseInt(rows[i - 1][j]) / 10);
                }
            }
        }
    }
}
