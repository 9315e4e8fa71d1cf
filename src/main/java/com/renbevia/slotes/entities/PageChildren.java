/*
 * Models one page node read from JSON whose children list holds nodes of the same type, so a whole
 * page tree nests into one object; unknown JSON keys are ignored and the fields expose only
 * getters.
 */
package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PageChildren {
    private String id;
    private String slug;
    private String parent;
    private String content;
    private String title;
    private List<PageChildren> children;


    public String getId() {
        return id;
    }


    public String getSlug() {
        return slug;
    }


    public String getParent() {
        return parent;
    }


    public String getContent() {
        return content;
    }


    public String getTitle() {
        return title;
    }


    public List<PageChildren> getChildren() {
        return children;
    }


    @Override
    public String toString() {

        String info = "";
        Field[] fields = this.getClass().getDeclaredFields();


        // Reflects over this class's declared fields, so a field added later prints with no change
        // here. Children print through List.toString, which recurses into each child's own
        // toString. A field that can't be read prints a stack trace and is skipped.
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();
            try {
                Object fieldValue = field.get(this);
                String value = fieldValue != null ? fieldValue.toString() : "null";
                info += " " + name + ":" + value;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return info;
    }
}
