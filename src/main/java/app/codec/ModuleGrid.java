/*
 * Collects rows of module bytes and scales them into a byte matrix, stretching each stored row
 * horizontally and vertically and flipping the row order.
 */
package app.codec;

import java.lang.reflect.Array;

public final class ModuleGrid {
    public final ModuleRow[] rows;
    public int currentRow;
    public final int bytesPerRow;
    public final int rowCount;

    public ModuleGrid(int rows, int columns) {
        this.rows = new ModuleRow[rows];

        int i = this.rows.length;
        for(int index = 0; index < i; ++index) {
            // With columns 2, each row is sized 6 * 17 + 1 = 103 and bytesPerRow is 34.
            this.rows[index] = new ModuleRow((columns + 4) * 17 + 1);
        }

        bytesPerRow = columns * 17;
        this.rowCount = rows;
        // Starts at -1, so currentRow must be advanced before getCurrentRow is called, or the
        // array index is out of range.
        currentRow = -1;
    }

    public final ModuleRow getCurrentRow() {
        return this.rows[this.currentRow];
    }

    // Rows are written bottom-up; each source row is repeated height times and each byte width times.
    public final byte[][] scaleToMatrix(int width, int height) {
        byte[][] output = (byte[][]) Array.newInstance(byte.class, this.rowCount * height, width * this.bytesPerRow);
        int i = rowCount * height;

        for(int row = 0; row < i; ++row) {
            // With rowCount 2 and height 3 there are six output rows; loop rows 0 to 2 copy
            // rows[0] into matrix rows 5, 4 and 3, so the first stored row ends at the bottom.
            int matrixRow = i - row - 1;
            ModuleRow current = this.rows[row / height];
            byte[] widthScaledArray = new byte[current.data.length * width];

            for(int column = 0; column < widthScaledArray.length; ++column) {
                // With width 2, data [a, b] becomes [a, a, b, b], since column c reads data[c /
                // 2].
                widthScaledArray[column] = current.data[column / width];
            }

            output[matrixRow] = widthScaledArray;
        }

        return output;
    }
}
