/*
 * Receives either an error message or the list of OralLanagerBean.DataBean entries.
 */
package com.philips.translator.manager;

import com.philips.translator.domain.OralLanagerBean;

import java.util.List;

public interface OralListener {

    void backFailed(String error);

    void backListInfo(List<OralLanagerBean.DataBean> list);

}
