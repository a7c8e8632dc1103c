package unnamed;

/**
 * Model representation of a click target.
 */
public class ClickTarget {

    /**
     * Only name can be read back. The other fields are set here but have no getter in this class.
     */
    private String name;
    private String description;
    /**
     * Booleans default to false until their setters are called.
     */
    private boolean enabled;
    private String url;
    private String imageUrl;
    private String actionUrl;
    private boolean visible;

    /**
     * Get the name of the click target.
     *
     * @return a string representing the name of the click target
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
