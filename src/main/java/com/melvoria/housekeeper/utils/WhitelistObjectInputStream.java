package com.melvoria.housekeeper.utils;

import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 自定义反序列化器
 */

public class WhitelistObjectInputStream extends ObjectInputStream {

    List<String> allowedClasses;

    /**
     * Only ShopInfoBean, LoginEntity.DataBean (with its trade types) and the ArrayList holding
     * accounts resolve; any other class name in the stream ends reading with InvalidClassException.
     */
    public WhitelistObjectInputStream(InputStream in) throws IOException {
        super(in);
        allowedClasses = new ArrayList<>();
        allowedClasses.add(ShopInfoBean.class.getName());
        allowedClasses.add(LoginEntity.DataBean.class.getName());
        // The saved account list (LOGIN_DATA_LIST) is an ArrayList of accounts.
        allowedClasses.add(ArrayList.class.getName());
        allowedClasses.add(LoginEntity.DataBean.TradeTypeListBean.class.getName());
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass osc) throws IOException, ClassNotFoundException {
        String className = osc.getName();
        // Exact name match, so even subclasses of the allowed classes are rejected.
        for (String allowedClass : allowedClasses) {
            if (className.equals(allowedClass)) {
                return super.resolveClass(osc);
            }
        }
        throw new InvalidClassException("Unauthorized deserialization attempt", osc.getName());
    }
}
