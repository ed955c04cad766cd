/*
 * Section header layer over a plain list adapter: SectionListAdapter places the headers, and this
 * class inflates and styles them. Each header shows its section name. It gets one background when
 * the name equals the localized hot-section string, and another for every other section.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.support.R;

class QaSectionAdapter extends SectionListAdapter
{

    QaSectionAdapter( BaseFragment qalistfragment, LayoutInflater layoutinflater, ListAdapter listadapter )
    {
        super( layoutinflater, listadapter );
        owner = qalistfragment;
    }

    @Override
    protected View createSectionView()
    {
        // A fresh header view is inflated with no parent, so the list sizes it when the row is
        // attached.
        return inflater.inflate(R.layout.qa_home_section_view, null);
    }

    @Override
    protected void bindSectionView( int i, String s, View view )
    {
        TextView textview1;
        textview1 = (TextView)view.findViewById( R.id.tv_section_hot );
        textview1.setText( s );
        // Compared against the string resource on every bind, so the style follows the label text.
        // The owner must still be attached, because getActivity() is used.
        if ( owner.getActivity().getString( R.string.qa_section_hot ).equals( s ) )
        {
            textview1.setBackgroundResource( R.drawable.qa_section_hot_back );
        } else
        {
            textview1.setBackgroundResource( R.drawable.qa_section_new_back );
        }
    }

    final BaseFragment owner;
}
