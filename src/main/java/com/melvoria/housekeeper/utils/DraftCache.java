package com.melvoria.housekeeper.utils;

import com.melvoria.housekeeper.mvp.model.bean.SpecsBean;
import com.melvoria.housekeeper.mvp.model.bean.SpecsTypeBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The spec types of the goods item being added, kept until it is saved (the server stores specs
 * only for goods it has). Types keep the order they were first saved in; saving a type under a
 * name it already has replaces its values.
 */
public class DraftCache {
    private static final Map<String, List<SpecsBean>> SPEC_TYPES = new LinkedHashMap<>();

    /** False when the type has no name. */
    public static synchronized boolean saveSpecType(String specsTypeName, List<SpecsBean> specs) {
        if (specsTypeName == null || specsTypeName.isEmpty()) {
            return false;
        }
        SPEC_TYPES.put(specsTypeName, new ArrayList<>(specs));
        return true;
    }

    public static synchronized List<SpecsTypeBean> getSpecTypes() {
        List<SpecsTypeBean> types = new ArrayList<>();
        for (Map.Entry<String, List<SpecsBean>> e : SPEC_TYPES.entrySet()) {
            SpecsTypeBean type = new SpecsTypeBean();
            type.setSpecsTypeName(e.getKey());
            type.setSubItems(new ArrayList<>(e.getValue()));
            types.add(type);
        }
        return types;
    }

    public static synchronized void removeSpecType(String specsTypeName) {
        SPEC_TYPES.remove(specsTypeName);
    }

    public static synchronized void clear() {
        SPEC_TYPES.clear();
    }
}
