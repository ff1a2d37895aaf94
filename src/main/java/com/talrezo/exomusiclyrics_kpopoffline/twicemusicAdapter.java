/*
 * Feeds a grid one text cell per string in the list it is given, so the cell count equals the
 * array length. Cells are inflated once and reused through a ViewHolder stored in the view's tag.
 * getItem returns null and getItemId 0, so click handlers work by position.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class twicemusicAdapter extends BaseAdapter {

    public LayoutInflater l_Inflater;
    public String[] n_list;
    public Context context;

    public twicemusicAdapter(Context context, String[] list)
    {
        n_list = list;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        return n_list.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        // A null convertView means no recycled cell is available; otherwise the holder saved in
        // its tag spares the findViewById lookup.
        if (convertView == null) {

            convertView = l_Inflater.inflate(R.layout.row_twicemusic_items, null);
            holder = new ViewHolder();

            holder.nameText = convertView.findViewById(R.id.txtTwicemusicName);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        try
        {
            holder.nameText.setText(n_list[position]);
        }
        catch (OutOfMemoryError e){}

        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
    }
}
