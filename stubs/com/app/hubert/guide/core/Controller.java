/* Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served: only the members this app calls. */
package com.app.hubert.guide.core;

/** Handle of a shown guide; no overlay is shown here, so there is nothing to control. */
public class Controller {

    Controller() {
    }
}
