package com.lxj.xpopup;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the XPopup popup library (no registry serves it):
 * Builder(context).asCustom(pop).show() shows the pop, here an Android Dialog.
 */
public class XPopup {

    public static class Builder {
        private Dialog pop;

        public Builder(Context context) {
        }

        public Builder asCustom(Dialog pop) {
            this.pop = pop;
            return this;
        }

        public void show() {
            pop.show();
        }
    }
}
