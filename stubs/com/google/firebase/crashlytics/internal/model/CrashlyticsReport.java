// Stand-in for Crashlytics' CrashlyticsReport: only FilesPayload.File (file name and contents) and
// Session.Event.Application.Execution.BinaryImage with its Builder.
package com.google.firebase.crashlytics.internal.model;

public class CrashlyticsReport {
    public static class FilesPayload {
        /**
         * Public fields and a constructor here; the library's File is abstract, made through
         * File.builder() and read with getFilename() and getContents().
         */
        public static class File {
            public final String filename;
            public final byte[] contents;

            public File(String filename, byte[] contents) {
                this.filename = filename;
                this.contents = contents;
            }
        }
    }

    public static class Session {
        public static class Event {
            public static class Application {
                public static class Execution {
                    public static class BinaryImage {
                        public final long baseAddress;
                        public final long size;
                        public final String name;
                        public final String uuid;

                        public BinaryImage(long baseAddress, long size, String name, String uuid) {
                            this.baseAddress = baseAddress;
                            this.size = size;
                            this.name = name;
                            this.uuid = uuid;
                        }

                        /**
                         * Values are set through public fields here; the library's Builder comes
                         * from BinaryImage.builder() and is filled through setter methods.
                         */
                        public static class Builder {
                            public Long baseAddress;
                            public Long size;
                            public String name;
                            public String uuid;

                            public BinaryImage build() {
                                String missing = "";
                                if (baseAddress == null) {
                                    missing += " baseAddress";
                                }
                                if (size == null) {
                                    missing += " size";
                                }
                                if (name == null) {
                                    missing += " name";
                                }
                                if (!missing.isEmpty()) {
                                    throw new IllegalStateException("Missing required properties:" + missing);
                                }
                                return new BinaryImage(baseAddress, size, name, uuid);
                            }
                        }
                    }
                }
            }
        }
    }
}
