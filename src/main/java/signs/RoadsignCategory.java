/*
 * A plain holder that pairs a category name with the image name shown for it; both fields are
 * public and mutable.
 */
package signs;

/**
 * A road-sign category as listed on the road-signs screen: its name and the image of one of its
 * signs.
 */
public class RoadsignCategory {

    public String name;
    public String imageName;

    public RoadsignCategory(String name, String imageName) {
        this.name = name;
        this.imageName = imageName;
    }
}
