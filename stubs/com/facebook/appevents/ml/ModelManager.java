// Stand-in for the Facebook SDK's ModelManager; TaskHandler = a slave task that gets the downloaded rule file (its model, and onPostExecute run when ready).
package com.facebook.appevents.ml;

import java.io.File;

public class ModelManager {
    public static class TaskHandler {
        public Model model;
        public File ruleFile;
        public Runnable onPostExecute;
    }
}
