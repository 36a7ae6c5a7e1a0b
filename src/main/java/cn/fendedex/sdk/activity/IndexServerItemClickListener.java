package cn.fendedex.sdk.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.sdk.activity.list.PayAction;

import java.util.List;

final class IndexServerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final PayIndexFragment fragment;
    final List channels;

    IndexServerItemClickListener(PayIndexFragment payindexfragment, List list)
    {
        super();
        fragment = payindexfragment;
        channels = list;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        PayAction action = (PayAction)channels.get(i);
        fragment.openByServerUrlId(action.getActionCode(), null);
    }
}
