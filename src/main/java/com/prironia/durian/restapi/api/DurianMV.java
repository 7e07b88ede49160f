/*
 * Extends Spring's ModelAndView so that code outside its subclasses can read the model map. Every
 * constructor only forwards to the matching ModelAndView constructor.
 */
package com.prironia.durian.restapi.api;

import java.util.Map;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;


public class DurianMV extends ModelAndView{

    public DurianMV() {

    }

    public DurianMV(String name) {
        super(name);
    }

    public DurianMV(View view) {
        super(view);
    }

    public DurianMV(String name, Map<String,?> map) {
        super(name, map);
    }

    public DurianMV(View view, Map<String,?> map) {
        super(view, map);
    }

    public DurianMV(String name, String modelName, Object modelObject) {
        super(name, modelName, modelObject);
    }

    public DurianMV(View view, String modelName, Object modelObject) {
        super(view, modelName, modelObject);
    }

    /**
     * Widens the protected ModelAndView accessor to public. Unlike getModel, it returns the live
     * map, which is null when no model entry has been added yet.
     */
    public Map<String,Object> getModelInternal() {
        return super.getModelInternal();
    }
}
