/*
 * Adapts a two-level tree of OnkaExpandableItem for an expandable list: the root's Items are the
 * groups, and each group's Items are its children, with deeper levels ignored. Group and child
 * rows are built in code as a LinearLayout holding one TextView that shows the item's Text, with
 * groups in bold. Positions double as ids, and every lookup indexes straight into the lists, so an
 * out-of-range position throws.
 */
package com.selroza.controls;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OnkaExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used here only as the Context for building row views.
     */
    public Activity context;
    /**
     * Held by reference, not copied, so changes to its lists are seen on the next adapter call;
     * this class itself never calls notifyDataSetChanged.
     */
    private OnkaExpandableItem root;
    public OnkaExpandableListAdapter(Activity context, OnkaExpandableItem root) {
        this.context = context;
        this.root=root;
    }

    public OnkaExpandableItem getChild(int groupPosition, int childPosition) {

        return root.Items.get(groupPosition).Items.get(childPosition);
    }

    /**
     * Returns only the child position, so children in different groups get the same id.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        OnkaExpandableItem expandableItem=getChild(groupPosition, childPosition);



        // A recycled view is assumed to be the LinearLayout built here, since its first child is
        // cast to TextView below.
        if (convertView == null) {
            convertView = new LinearLayout(context);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView txtView=new TextView(context);
            txtView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout)convertView).addView(txtView);
        }
        TextView txtView=(TextView)((LinearLayout)convertView).getChildAt(0);
        txtView.setText(expandableItem.Text);

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return root.Items.get(groupPosition).Items.size();
    }

    public OnkaExpandableItem getGroup(int groupPosition) {
        return root.Items.get(groupPosition);
    }

    public int getGroupCount() {
        return root.Items.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        OnkaExpandableItem expandableItem=getGroup(groupPosition);

        if (convertView == null) {
            convertView = new LinearLayout(context);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView txtView=new TextView(context);
            txtView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout)convertView).addView(txtView);
        }
        TextView txtView=(TextView)((LinearLayout)convertView).getChildAt(0);
        txtView.setText(expandableItem.Text);
        // Applied on every bind, whether the view is new or recycled.
        txtView.setTypeface(null, Typeface.BOLD);
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A tree node: Text is what the adapter shows, and Items holds its children. Tag, Id,
     * ResourceId and IconId are carried for callers and are not read by the adapter.
     */
    public static class OnkaExpandableItem
    {
        public String Text;
        public Object Tag;
        public int Id;
        public int ResourceId;
        public int IconId;

        /**
         * Starts empty for every node, so getChildrenCount returns 0 rather than failing for a
         * group with no children.
         */
        public List<OnkaExpandableItem> Items =new ArrayList<OnkaExpandableItem>();

        public OnkaExpandableItem()
        {}
        public OnkaExpandableItem(String txt)
        {
            this();
            Text=txt;
        }
        public OnkaExpandableItem(int resourceId)
        {
            this();
            ResourceId =resourceId;
        }
        public OnkaExpandableItem(String txt, Object tag)
        {
            this(txt);
            Tag=tag;
        }
        public OnkaExpandableItem(int id, String txt, Object tag)
        {
            this(txt);
            Tag=tag;
            Id=id;
        }
        public OnkaExpandableItem(int resourceId, OnkaExpandableItem... items)
        {
            // Delegates with an iconId of 0.
            this(resourceId,0,items);
        }
        public OnkaExpandableItem(int resourceId, int iconId, OnkaExpandableItem... items)
        {
            this();
            ResourceId =resourceId;
            IconId=iconId;
            // Children are appended in argument order, which becomes their child position.
            for (OnkaExpandableItem onkaExpandableItem : items) {
                Items.add(onkaExpandableItem);
            }
        }
        /**
         * With exactly two int arguments, Java picks this constructor over the varargs one, which
         * yields a node with no children.
         */
        public OnkaExpandableItem(int resourceId,int iconId)
        {
            this();
            ResourceId=resourceId;
            IconId=iconId;
        }
    }
}
