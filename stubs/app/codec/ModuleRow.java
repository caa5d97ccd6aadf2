// Stand-in for zxing's pdf417 BarcodeRow (data = one row of modules).
package app.codec;

public class ModuleRow {
    public final byte[] data;

    public ModuleRow(int width) {
        this.data = new byte[width];
    }
}
