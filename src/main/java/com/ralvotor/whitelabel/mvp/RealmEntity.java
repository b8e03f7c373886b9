package com.ralvotor.whitelabel.mvp;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.an;

import java.io.Serializable;

/**
 * Realm model whose accessors override the interface an. The one-letter names are fixed by that
 * interface, so renaming one breaks the override.
 */
public class RealmEntity extends RealmObject implements an,Serializable{

    public String title,subtitle,link, date,category, source,url,label,icon,color,type,state,
            code,note,path,query,slug,guid,badge,thumbnail,caption,credit,kind,region,summary,author;
    public boolean live,premium,free,featured;
    public RealmList<EntitySection> sections;
    public RealmList<RealmEntity> children;
    public long updatedAt;
    public RealmList<EntityItem> items,tags;
    public RealmList<EntityImage> images;
    public RealmList<EntityExtra> extras;

    /**
     * Only items and tags start as empty lists, so t() and u() are non-null on a new object.
     * sections, children, images and extras stay null until assigned through their public fields.
     */
    public RealmEntity(){
        setItems(new RealmList());
        setTags(new RealmList());
    }

    @Override
    public String a() {
        return title;
    }

    @Override
    public void a(String title) {
        this.title = title;
    }

    @Override
    public String b() {
        return subtitle;
    }

    @Override
    public void b(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The getter for link is ac_(), while its setter is c(String).
     */
    @Override
    public String ac_() {
        return link;
    }

    @Override
    public void c(String link) {
        this.link = link;
    }

    @Override
    public String d() {
        return date;
    }

    @Override
    public void d(String date) {
        this.date = date;
    }

    @Override
    public String e() {
        return category;
    }

    @Override
    public void e(String category) {
        this.category = category;
    }

    @Override
    public String f() {
        return source;
    }

    @Override
    public void f(String source) {
        this.source = source;
    }

    @Override
    public String g() {
        return url;
    }

    @Override
    public void g(String url) {
        this.url = url;
    }

    @Override
    public String h() {
        return label;
    }

    @Override
    public void h(String label) {
        this.label = label;
    }

    @Override
    public String i() {
        return icon;
    }

    @Override
    public void i(String icon) {
        this.icon = icon;
    }

    @Override
    public String j() {
        return color;
    }

    @Override
    public void j(String color) {
        this.color = color;
    }

    @Override
    public String k() {
        return type;
    }

    @Override
    public void k(String type) {
        this.type = type;
    }

    @Override
    public String l() {
        return state;
    }

    @Override
    public void l(String state) {
        this.state = state;
    }

    @Override
    public String m() {
        return code;
    }

    @Override
    public void m(String code) {
        this.code = code;
    }

    @Override
    public String n() {
        return note;
    }

    @Override
    public void n(String note) {
        this.note = note;
    }

    @Override
    public String o() {
        return path;
    }

    @Override
    public void o(String path) {
        this.path = path;
    }

    @Override
    public String p() {
        return query;
    }

    @Override
    public void p(String query) {
        this.query = query;
    }

    @Override
    public String q() {
        return slug;
    }

    @Override
    public void q(String slug) {
        this.slug = slug;
    }

    @Override
    public String r() {
        return guid;
    }

    @Override
    public void r(String guid) {
        this.guid = guid;
    }

    @Override
    public String s() {
        return badge;
    }

    @Override
    public void s(String badge) {
        this.badge = badge;
    }

    /**
     * Letters do not pair getters with setters from here on. t() returns items, but t(String)
     * writes thumbnail, which is read back through v().
     */
    @Override
    public RealmList t() {
        return items;
    }

    public void setItems(RealmList items) {
        this.items = items;
    }

    @Override
    public void t(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    @Override
    public RealmList u() {
        return tags;
    }


    /**
     * The caption set here is read back through w(), not u(), which returns tags.
     */
    @Override
    public void u(String caption) {
        this.caption = caption;
    }

    public void setTags(RealmList tags) {
        this.tags = tags;
    }

    @Override
    public String v() {
        return thumbnail;
    }

    @Override
    public String w() {
        return caption;
    }

    /**
     * From here on each setter's value comes back through the getter two letters later. v(String)
     * writes credit, read by x(); w writes kind, read by y(); x writes region, read by z(); y
     * writes summary, read by A(); z writes author, read by B().
     */
    @Override
    public void v(String credit) {
        this.credit = credit;
    }

    @Override
    public String x() {
        return credit;
    }

    @Override
    public void w(String kind) {
        this.kind = kind;
    }

    @Override
    public String y() {
        return kind;
    }

    @Override
    public void x(String region) {
        this.region = region;
    }

    @Override
    public String z() {
        return region;
    }

    @Override
    public void y(String summary) {
        this.summary = summary;
    }

    @Override
    public String A() {
        return summary;
    }

    @Override
    public void z(String author) {
        this.author = author;
    }

    @Override
    public String B() {
        return author;
    }

    /**
     * Boolean setters a, b, c and d pair with getters C, D, E and F. a(long) pairs with G().
     */
    @Override
    public void a(boolean live) {
        this.live = live;
    }

    @Override
    public boolean C() {
        return live;
    }

    @Override
    public void b(boolean premium) {
        this.premium = premium;
    }

    @Override
    public boolean D() {
        return premium;
    }

    @Override
    public void c(boolean free) {
        this.free = free;
    }

    @Override
    public boolean E() {
        return free;
    }

    @Override
    public void d(boolean featured) {
        this.featured = featured;
    }

    @Override
    public boolean F() {
        return featured;
    }

    @Override
    public void a(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public long G() {
        return updatedAt;
    }

    /**
     * H() to K() have no setters in this class, so their lists change only through the public
     * fields.
     */
    @Override
    public RealmList H() {
        return sections;
    }

    @Override
    public RealmList I() {
        return children;
    }

    @Override
    public RealmList J() {
        return images;
    }

    @Override
    public RealmList K() {
        return extras;
    }

}
