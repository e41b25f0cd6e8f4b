/*
 * Keeps a user's linked provider entries as a list of string maps identified by their "provider"
 * value, with lookup, removal and replace-on-add.
 */
package com.huawei.agconnect.auth.internal.user;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ProviderInfoHolder {
    private List<Map<String, String>> providerInfos;

    /**
     * Returns the first entry whose "provider" matches, or null when the key or the list is null.
     */
    private Map<String, String> findProviderInfo(String provider) {
        if (provider != null && providerInfos != null) {
            for (Map<String, String> info : providerInfos) {
                if (provider.equals(info.get("provider"))) {
                    return info;
                }
            }
        }
        return null;
    }

    List<Map<String, String>> getProviderInfos() {
        return providerInfos;
    }

    void removeProviderInfo(String provider) {
        Map<String, String> providerInfo = findProviderInfo(provider);
        if (providerInfos != null && providerInfo != null) {
            providerInfos.remove(providerInfo);
        }
    }

    void setProviderInfos(List<Map<String, String>> providerInfo) {
        this.providerInfos = providerInfo;
    }

    /**
     * providerInfo must be non-null. An entry with a "provider" value first removes the matching
     * entry, while one without it is simply appended. The list is created on the first add.
     */
    void addProviderInfo(Map<String, String> providerInfo) {
        final String provider = providerInfo.get("provider");
        if (provider != null) {
            removeProviderInfo(provider);
        }
        if (providerInfos == null) {
            providerInfos = new ArrayList<Map<String, String>>();
        }
        providerInfos.add(providerInfo);
    }
}
