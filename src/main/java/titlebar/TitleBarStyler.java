package titlebar;

import app.behavior.ViewLoader;

import drabelio.ap.com.toolkit.ui.TitleBar;

/** Applies the texts of the view-load service (reloaded at run time) to the title bar. */
public class TitleBarStyler {
    private final TitleBar titleBar;

    public TitleBarStyler(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void apply() {
        if (titleBar != null) {
            titleBar.setBackContentDescription(ViewLoader.ViewStrings.getBackText());
        }
    }
}
