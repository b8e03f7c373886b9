/*
 * Stores one content entry as a Realm object: many string fields, four flags, an updatedAt long
 * and several RealmLists, one of which nests further RealmEntity objects. Each realmGet$ and
 * realmSet$ method reads or writes the matching public field directly, with no conversion or
 * checks, so the public field and its accessor always agree. items and tags are set through
 * setItems and setTags rather than realmSet$ methods, and sections, children, images and extras
 * have getters only. The class is also Serializable.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ralvotor_whitelabel_mvp_RealmEntityRealmProxyInterface;

import java.io.Serializable;

/**
 * Realm model whose accessors override its generated proxy interface.
 */
public class RealmEntity extends RealmObject implements com_ralvotor_whitelabel_mvp_RealmEntityRealmProxyInterface,Serializable{

    /**
     * All of these strings start null, and each one has a realmGet$ and realmSet$ pair over it.
     */
    public String title,subtitle,link, date,category, source,url,label,icon,color,type,state,
            code,note,path,query,slug,guid,badge,thumbnail,caption,credit,kind,region,summary,author;
    /**
     * These flags start false until set through their realmSet$ methods or the fields.
     */
    public boolean live,premium,free,featured;
    public RealmList<EntitySection> sections;
    /**
     * Holds nested RealmEntity objects of this same type, so entries can form a tree.
     */
    public RealmList<RealmEntity> children;
    /**
     * Starts at zero; this class never fills it in itself.
     */
    public long updatedAt;
    /**
     * items and tags hold the same element type, EntityItem, and are the only lists given a value
     * by the constructor.
     */
    public RealmList<EntityItem> items,tags;
    public RealmList<EntityImage> images;
    public RealmList<EntityExtra> extras;

    /**
     * Only items and tags start as empty lists, so realmGet$items() and realmGet$tags() are non-null on a new object.
     * sections, children, images and extras stay null until assigned through their public fields.
     */
    public RealmEntity(){
        // setItems is a plain setter, since the class declares no realmSet$items.
        setItems(new RealmList());
        setTags(new RealmList());
    }

    @Override
    public String realmGet$title() {
        // Returns the field as it is, null when never set.
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public void realmSet$link(String link) {
        this.link = link;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public String realmGet$query() {
        return query;
    }

    @Override
    public void realmSet$query(String query) {
        this.query = query;
    }

    @Override
    public String realmGet$slug() {
        return slug;
    }

    @Override
    public void realmSet$slug(String slug) {
        this.slug = slug;
    }

    @Override
    public String realmGet$guid() {
        return guid;
    }

    @Override
    public void realmSet$guid(String guid) {
        this.guid = guid;
    }

    @Override
    public String realmGet$badge() {
        return badge;
    }

    @Override
    public void realmSet$badge(String badge) {
        this.badge = badge;
    }

    @Override
    public RealmList realmGet$items() {
        // Returned as a raw RealmList, so callers get no element type from this getter.
        return items;
    }

    /**
     * Passing null here makes realmGet$items return null again, losing the empty list from the
     * constructor.
     */
    public void setItems(RealmList items) {
        this.items = items;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    @Override
    public RealmList realmGet$tags() {
        return tags;
    }


    @Override
    public void realmSet$caption(String caption) {
        this.caption = caption;
    }

    /**
     * Like setItems, null here undoes the empty list the constructor set.
     */
    public void setTags(RealmList tags) {
        this.tags = tags;
    }

    @Override
    public String realmGet$thumbnail() {
        // Reads the same field that realmSet$thumbnail above writes.
        return thumbnail;
    }

    @Override
    public String realmGet$caption() {
        return caption;
    }

    @Override
    public void realmSet$credit(String credit) {
        this.credit = credit;
    }

    @Override
    public String realmGet$credit() {
        return credit;
    }

    @Override
    public void realmSet$kind(String kind) {
        this.kind = kind;
    }

    @Override
    public String realmGet$kind() {
        return kind;
    }

    @Override
    public void realmSet$region(String region) {
        this.region = region;
    }

    @Override
    public String realmGet$region() {
        return region;
    }

    @Override
    public void realmSet$summary(String summary) {
        this.summary = summary;
    }

    @Override
    public String realmGet$summary() {
        return summary;
    }

    @Override
    public void realmSet$author(String author) {
        this.author = author;
    }

    @Override
    public String realmGet$author() {
        return author;
    }

    @Override
    public void realmSet$live(boolean live) {
        this.live = live;
    }

    @Override
    public boolean realmGet$live() {
        // Returns false unless set, as the field is a primitive.
        return live;
    }

    @Override
    public void realmSet$premium(boolean premium) {
        this.premium = premium;
    }

    @Override
    public boolean realmGet$premium() {
        return premium;
    }

    @Override
    public void realmSet$free(boolean free) {
        this.free = free;
    }

    @Override
    public boolean realmGet$free() {
        return free;
    }

    @Override
    public void realmSet$featured(boolean featured) {
        this.featured = featured;
    }

    @Override
    public boolean realmGet$featured() {
        return featured;
    }

    @Override
    public void realmSet$updatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public long realmGet$updatedAt() {
        // Returns zero on a new object, since nothing here assigns the field.
        return updatedAt;
    }

    /**
     * The sections, children, images and extras getters have no setters in this class, so their lists change only through the public
     * fields.
     */
    @Override
    public RealmList realmGet$sections() {
        return sections;
    }

    @Override
    public RealmList realmGet$children() {
        // Null on a new object; a caller adds nested entries by assigning the children field.
        return children;
    }

    @Override
    public RealmList realmGet$images() {
        // Null until the images field is assigned, since no setter exists for it.
        return images;
    }

    @Override
    public RealmList realmGet$extras() {
        // Null until the extras field is assigned.
        return extras;
    }

}
