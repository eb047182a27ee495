package d.l.b;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for an obfuscated popup library (no registry serves it): a_3(context).a(pop).M()
 * shows the pop, here an Android Dialog.
 */
public class a_2 {

    public static class a_3 {
        private Dialog pop;

        public a_3(Context context) {
        }

        public a_3 a(Dialog pop) {
            this.pop = pop;
            return this;
        }

        public void M() {
            pop.show();
        }
    }
}
