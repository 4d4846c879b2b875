/*
 * Resolves the deploy value for a customer id. It first scans AppConfig.clients for a
 * case-insensitive custId match and returns the first match's deploy. If there is no list or no
 * match, it queries the remote directory through HttpUtil.get and returns that result, or an empty
 * string if the call throws.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.session.AppConfig;

public class ClientDeployResolver {
    public static String getDeployByCustId(String custId) {
        if (AppConfig.clients != null) {
            for (BokaClient bc : AppConfig.clients) {
                if (bc.getCustid().equalsIgnoreCase(custId))
                    return bc.getDeploy();
            }

        }
        // the clients are never loaded: ask the chain directory for the deploy host
        try {
            return HttpUtil.get(String.format("http://%s%s?custId=%s", "dns.service.example:22009/F-ZoneService", "/client/deploy", custId));
        } catch (Exception e) {
            return "";
        }
    }
}
