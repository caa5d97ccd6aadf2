// Stand-in for Crashlytics' BinaryImage; a_2 = its Builder (a = base address, b = size, c = name, d = uuid; a() = build).
package l7;

public class n_2 {
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    public n_2(long baseAddress, long size, String name, String uuid) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    public static class a_2 {
        public Long a;
        public Long b;
        public String c;
        public String d;

        public n_2 a() {
            String missing = "";
            if (a == null) {
                missing += " baseAddress";
            }
            if (b == null) {
                missing += " size";
            }
            if (c == null) {
                missing += " name";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new n_2(a, b, c, d);
        }
    }
}
