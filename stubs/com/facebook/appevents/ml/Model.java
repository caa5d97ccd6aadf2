// Stand-in for the Facebook SDK's ml Model, the value a model-file task hands on.
package com.facebook.appevents.ml;

public class Model {
}
