package tracker.wiseapps.waassure.Models;

/**
 * One app of the list that apk.php returns; the field names are the JSON keys.
 */
public class AppModel {

    /**
     * Gson fills these fields by name, so renaming one stops it being parsed. Any key missing from
     * the reply leaves its field null.
     */
    private String app_name;
    private String package_name;
    private String image_link;
    private String app_link;
    private String activity_name;

    public String getApp_name() {
        return app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getActivity_name() {
        return activity_name;
    }
}
