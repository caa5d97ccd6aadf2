// Stand-in for emoji2's EmojiCompat; h_2 = MetadataRepoLoaderCallback (b = onLoaded, a = onFailed).
package androidx.emoji2.text;

public class f {
    public abstract static class h_2 {
        public abstract void b(n_2 metadataRepo);

        public abstract void a(Throwable throwable);
    }
}
