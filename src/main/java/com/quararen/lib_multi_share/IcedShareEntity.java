/*
 * Holds one share's card fields; IcedShare picks the platform from platformType.
 */
package com.quararen.lib_multi_share;

/** What is shared: a link card (title, description, picture, link) for one platform. */
public class IcedShareEntity {
    /**
     * Fixed at construction. The other fields stay null until set and are passed on as they are.
     */
    private final PlatformType platformType;
    private String title;
    private String desc;
    /**
     * QQPlatform sends all four fields; WxPlatform uses only title and url.
     */
    private String imageUrl;
    private String url;

    public IcedShareEntity(PlatformType platformType) {
        this.platformType = platformType;
    }

    public PlatformType getPlatformType() { return platformType; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
