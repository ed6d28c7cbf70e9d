/*
 * Pairs a region string with a list of ChooseAddressBean entries.
 */
package com.calvevia.app.bean;

import java.util.List;

public class AddressBean1 {
    public String region;
    public List<ChooseAddressBean> address;
}
