/*
 * Row model for a switchable item: id, name, lock state, position and seq.
 */
package com.liulishuo.overlord.glossary.model;

public class SwitchItemAdapterModel {
    public String id;
    public String name;
    public boolean unlocked;
    public int position;
    public int seq;
}
