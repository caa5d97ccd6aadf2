/*
 * Holds the fields of one report about an item as plain mutable state, with no checks or logic.
 * Callers fill it either through the seven-argument constructor or field by field through the
 * setters, and read it back through the getters.
 */
package se.callevan.takorkort.backend.models.report;

public class Report {
    /**
     * Boxed Long rather than long, so an item ID can be absent and stays null until set.
     */
    private  Long ItemID;
    private  String Type;
    private  String ItemKind;
    private  String FreeText;
    private  String ClientSource;
    private  String Metadata;
    private  String AppVersion;
    private String ReportedByEmail;
    private  String ReportedByUserID;
    private String ItemUpdatedAt;
    private String CountryID;
    private String AppID;

    public String getAppID() {
        return AppID;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public String getClientSource() {
        return ClientSource;
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getFreeText() {
        return FreeText;
    }

    public Long getItemID() {
        return ItemID;
    }

    public String getItemKind() {
        return ItemKind;
    }

    public String getItemUpdatedAt() {
        return ItemUpdatedAt;
    }

    public String getMetadata() {
        return Metadata;
    }

    public String getReportedByEmail() {
        return ReportedByEmail;
    }

    public String getReportedByUserID() {
        return ReportedByUserID;
    }

    public String getType() {
        return Type;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setClientSource(String clientSource) {
        ClientSource = clientSource;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public void setFreeText(String freeText) {
        FreeText = freeText;
    }

    public void setItemID(Long itemID) {
        ItemID = itemID;
    }

    public void setItemKind(String itemKind) {
        ItemKind = itemKind;
    }

    public void setItemUpdatedAt(String itemUpdatedAt) {
        ItemUpdatedAt = itemUpdatedAt;
    }

    public void setMetadata(String metadata) {
        Metadata = metadata;
    }

    public void setReportedByEmail(String reportedByEmail) {
        ReportedByEmail = reportedByEmail;
    }

    public void setReportedByUserID(String reportedByUserID) {
        ReportedByUserID = reportedByUserID;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Leaves every field null; each value must then come from a setter.
     */
    public Report(){

    }

    /**
     * Sets only seven of the twelve fields; ReportedByEmail, ReportedByUserID, ItemUpdatedAt,
     * CountryID and AppID stay null until their setters are called. The argument order differs
     * from the field order, with itemID third, so positional calls must follow this signature.
     */
    public Report(String type, String itemKind, Long itemID, String freeText, String clientSource, String appVersion, String metadata){
        Type = type;
        ItemKind = itemKind;
        ItemID = itemID;
        FreeText = freeText;
        ClientSource = clientSource;
        AppVersion = appVersion;
        Metadata = metadata;
    }


}
