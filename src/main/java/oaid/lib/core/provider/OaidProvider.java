package oaid.lib.core.provider;

import com.xx.commom.gid.IGetter;

/**
 * One way of reading the OAID.
 */
public interface OaidProvider {

    void getOaid(IGetter callback);

    boolean isSupported();
}
