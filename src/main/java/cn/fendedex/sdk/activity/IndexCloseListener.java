package cn.fendedex.sdk.activity;

import android.view.View;

final class IndexCloseListener
    implements android.view.View.OnClickListener
{
    final PayIndexFragment fragment;

    IndexCloseListener(PayIndexFragment payindexfragment)
    {
        fragment = payindexfragment;
    }

    public final void onClick(View view)
    {
        fragment.getActivity().finish();
    }
}
