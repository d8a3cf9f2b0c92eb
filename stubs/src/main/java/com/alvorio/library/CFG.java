/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.library;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/** The host's configuration: texts, rights and the current user. */
public class CFG {
    public static class LangText {
        private final String text;

        LangText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class Lang {
        public static class FrameworkTexts {
            public final LangText WaitingInit = new LangText("Waiting for initialization...");
        }

        public static class AuthTexts {
            public final LangText RefunRequest = new LangText("Refund request, please wait...");
            public final LangText SwipeGiftCard = new LangText("Please swipe the gift card");
            public final LangText WaitCustomer = new LangText("Waiting for the customer...");
        }

        public final FrameworkTexts Framework = new FrameworkTexts();
        public final AuthTexts Auth = new AuthTexts();
    }

    public static class Rights extends JvDocument {
        public final FtString ExtPaymentTerminalId = new FtString(this);
    }

    public static class User extends JvDocument {
        public final FtString AccountCode = new FtString(this);
    }

    private static final Lang lang = new Lang();
    private static final Rights rights = new Rights();
    private static final User currUser = new User();

    public static Lang getLang() {
        return lang;
    }

    public static Rights getRights() {
        return rights;
    }

    public static User getCurrUser() {
        return currUser;
    }
}
