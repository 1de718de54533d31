/*
 * A Form that snaps back to the top whenever its first item is selected.
 */
package unnamed;

final class ScrollPanel extends Form {

    public final void adjustScroll() {
        super.adjustScroll();
        if (selectedIndex == 0) {
            scrollY = 0;
        }
    }

}
