/*
 * Models one road sign: its name, texts, language, category, two indexes, a primary image and a
 * list of sub images, plus a done flag and the updated and deleted state kept in UpdatedClass.
 * Each image is held as a Source built from a file name. An instance is filled either from the
 * current row of a database Cursor or from a Parcel. writeToParcel and the Parcel constructor
 * handle the same fields in the same order, with marker bytes for nullable values, so a change to
 * one must be mirrored in the other.
 */
package se.callevan.takorkort.backend.models.roadsign;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.source.Source;

public class RoadSign extends UpdatedClass implements Serializable, Parcelable {

    /**
     * Column names read by the Cursor constructor; of these, only Description may be absent from
     * the row.
     */
    public static final String INDEX = "Idx";
    public static final String LANGUAGE = "Language";
    public static final String NAME = "Name";
    public static final String MORE_INFO = "MoreInfo";
    public static final String CATEGORY = "Category";
    public static final String CATEGORY_INDEX = "CategoryIndex";
    public static final String PRIMARY_IMG = "PrimaryImage";
    public static final String SUB_IMAGES = "SubImages";
    public static final String DONE = "Done";
    public static final String DESCRIPTION = "Description";

    private String Name;
    private String MoreInfo;
    private String Description;
    private String Language;
    private String Category;
    private int Index;
    private int CategoryIndex;
    private Source PrimaryImage;
    private List<Source> SubImages;
    private Boolean Done;
    private Long ID;
    private String CountryID;
    private String AppID;

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row
     * first. CountryID and AppID are not read and stay null.
     */
    public RoadSign(Cursor cursor) {
        this.ID = cursor.getLong(cursor.getColumnIndex("ID"));
        this.Name = cursor.getString(cursor.getColumnIndex(NAME));
        this.MoreInfo = cursor.getString(cursor.getColumnIndex(MORE_INFO));
        this.Language = cursor.getString(cursor.getColumnIndex(LANGUAGE));
        this.Category = cursor.getString(cursor.getColumnIndex(CATEGORY));
        this.PrimaryImage = new Source(cursor.getString(cursor.getColumnIndex(PRIMARY_IMG)));
        List<Source> subImagesList = new ArrayList<>();
        // The SubImages column holds several file names in one string.
        // DatabaseManager.splitStrings separates them, and each becomes a Source whose type and
        // URL follow from its extension.
        String subImages = cursor.getString(cursor.getColumnIndex(SUB_IMAGES));
        for(String image: DatabaseManager.splitStrings(subImages)){
            subImagesList.add(new Source(image));
        }
        this.SubImages = subImagesList;
        this.Index = cursor.getInt(cursor.getColumnIndex(INDEX));
        this.CategoryIndex = cursor.getInt(cursor.getColumnIndex(CATEGORY_INDEX));
        // getColumnIndex returns -1 when the column is missing, so a query without Description
        // yields an empty string rather than null.
        int descriptionIndex = cursor.getColumnIndex(DESCRIPTION);
        if(descriptionIndex>-1){
            this.Description = cursor.getString(descriptionIndex);
        }else{
            this.Description = "";
        }

        // Done is stored as an integer, and any value above zero counts as true.
        this.Done = cursor.getInt(cursor.getColumnIndex(DONE))>0;
        // Deleted is optional too; when it is absent, the deleted state inherited from
        // UpdatedClass is left as it was.
        int deletedIndex = cursor.getColumnIndex("Deleted");
        if(deletedIndex >-1) {
            this.setDeleted(cursor.getInt(deletedIndex) > 0);
        }
        // UpdatedAt is stored as milliseconds since the epoch.
        this.setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndex("UpdatedAt"))));
    }
    
    public String getAppID() {
        return AppID;
    }

    public String getCategory() {
        return Category;
    }

    public int getCategoryIndex() {
        return CategoryIndex;
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getDescription() {
        return Description;
    }

    public Boolean getDone() {
        return Done;
    }

    public Long getID() {
        return ID;
    }

    public int getIndex() {
        return Index;
    }

    public String getLanguage() {
        return Language;
    }

    public String getMoreInfo() {
        return MoreInfo;
    }

    public String getName() {
        return Name;
    }

    public Source getPrimaryImage() {
        return PrimaryImage;
    }

    /**
     * Dereferences PrimaryImage directly, so it needs a non-null image; the Cursor constructor
     * always sets one, while a Parcel can carry null.
     */
    public String getPrimaryImageName(){
        return PrimaryImage.getName();
    }
    /**
     * Always returns a fresh list, empty when SubImages is null, holding only the names of sources
     * typed image; for sub images a.png and b.mp4 it returns [a.png].
     */
    public List<String> getSubImageNames(){
        if(getSubImages()==null){
            return new ArrayList<String>();
        }
        List<String> subImagesList = new ArrayList<>();
        for(Source source:getSubImages()){
            if(source.getType().equals("image")) {
                subImagesList.add(source.getName());
            }
        }
        return subImagesList;
    }
    public List<Source> getSubImages() {
        return SubImages;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setCategoryIndex(int categoryIndex) {
        CategoryIndex = categoryIndex;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDone(Boolean done) {
        Done = done;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setMoreInfo(String moreInfo) {
        MoreInfo = moreInfo;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPrimaryImage(Source primaryImage) {
        PrimaryImage = primaryImage;
    }

    public void setSubImages(List<Source> subImages) {
        SubImages = subImages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ID is preceded by a byte, 0x00 for null and 0x01 for present, so the reader knows
        // whether a long follows.
        if (ID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(ID);
        }
        dest.writeString(this.CountryID);
        dest.writeString(this.AppID);
        dest.writeString(this.Language);
        dest.writeString(this.MoreInfo);
        dest.writeString(this.Name);
        dest.writeInt(this.Index);
        dest.writeInt(this.CategoryIndex);
        dest.writeString(this.Category);
        dest.writeString(this.Description);
        // writeValue tags the value with its type, so a null primary image also survives the round
        // trip.
        dest.writeValue(this.PrimaryImage);
        // A flag byte separates a null sub image list from an empty one.
        if (SubImages == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(SubImages);
        }

        // Done and Deleted are nullable Booleans encoded in one byte each: 0x02 for null, 0x01 for
        // true and 0x00 for false.
        if (Done == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (Done ? 0x01 : 0x00));
        }
        // A null UpdatedAt is written as -1 milliseconds.
        dest.writeLong(this.getUpdatedAt()!=null?this.getUpdatedAt().getTime():-1);
        if (getDeleted()==null){
            dest.writeByte((byte) (0x02));
        }else{
            dest.writeByte((byte) (getDeleted() ? 0x01 : 0x00));
        }
    }


    /**
     * Retrieving RoadSign data from Parcel object
     */
    public RoadSign(Parcel in) {
        // Reads the fields in exactly the order writeToParcel wrote them; any mismatch would shift
        // every later read.
        byte ID= in.readByte();
        this.ID = (ID == 0x00) ? null : in.readLong();
        this.CountryID = in.readString();
        this.AppID = in.readString();
        this.Language = in.readString();
        this.MoreInfo = in.readString();
        this.Name = in.readString();
        this.Index = in.readInt();
        this.CategoryIndex = in.readInt();
        this.Category = in.readString();
        this.Description = in.readString();
        // Passing Source's class loader lets readValue rebuild the Source through its CREATOR.
        this.PrimaryImage = (Source) in.readValue(Source.class.getClassLoader());

        byte SubImages = in.readByte();
        if (SubImages == 0x01) {
            this.SubImages = new ArrayList<>();
            in.readList(this.SubImages, Source.class.getClassLoader());
        } else {
            this.SubImages = null;
        }

        byte Done = in.readByte();

        // Only 0x02 maps back to null, and any other nonzero byte reads as true.
        this.Done = (Done == 0x02) ? null : Done != 0x00;
        long updatedAt = in.readLong();
        // -1 is the null marker, so it becomes a null date.
        this.setUpdatedAt(updatedAt!=-1? new Date(updatedAt): null);
        
        byte deleted = in.readByte();
        this.setDeleted((deleted == 0x02) ? null : deleted != 0x00);
    }

    /**
     * Parcelable Creator
     */
    public static final Parcelable.Creator<RoadSign> CREATOR = new Parcelable.Creator<RoadSign>() {
        // Android calls this to rebuild a RoadSign from a Parcel; it delegates to the Parcel
        // constructor.
        public RoadSign createFromParcel(Parcel in) {
            return new RoadSign(in);
        }

        // Returns an array of the requested size whose slots are all null.
        public RoadSign[] newArray(int size) {
            return new RoadSign[size];
        }
    };
}
