/*
 * Receives one payload: title, subtitle, link, image, thumb and an int id.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface SharePayloadView extends BaseView {
    void showPayload(String title, String subtitle, String link, String image, String thumb, int id);
}
