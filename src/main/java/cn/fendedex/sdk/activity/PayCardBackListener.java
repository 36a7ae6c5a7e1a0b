package cn.fendedex.sdk.activity;

import android.view.View;

final class PayCardBackListener implements android.view.View.OnClickListener
{
    final PayCardFragment fragment;

    PayCardBackListener(PayCardFragment cardFragment)
    {
        fragment = cardFragment;
    }

    public final void onClick(View view)
    {
        fragment.getFragmentManager().popBackStack();
    }
}
