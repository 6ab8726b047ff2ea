/*
 * Carries the remote settings for a behavior session: an input mode, an input type string, an
 * environment number and the list of behavior modules. Each has a getter and setter, and the
 * static block loads the class's strings when the class is first used.
 */
package com.drabelio.android.phone.zbehavior.module;

import java.io.Serializable;
import java.util.ArrayList;

import strings.StringTable;

public class ZbehaviorRemoteConfig implements Serializable {
    /**
     * INPUT_TYPE_ENROLL：录入场景
     * INPUT_TYPE_VERIFY：认证场景
     */
    public static final String INPUT_TYPE_ENROLL = null;
    public static final String INPUT_TYPE_VERIFY = null;
    public static final int INPUT_MODE_SCREEN = 0;
    /**
     * Both mode constants hold 0, which is also the inputMode default.
     */
    public static final int INPUT_MODE_CAPTCHA = 0;

    static {
        // fills the static string fields of this class
        StringTable.load(ZbehaviorRemoteConfig.class, 273);
    }

    /**
     * inputMode:输入模式
     * inputType:输入业务类型
     * env:输入环境配置
     */

    private int inputMode = 0;
    /**
     * inputType has no default and stays null until setInputType is called.
     */
    private String inputType;
    /**
     * env defaults to 1 and is stored as given by setEnv.
     */
    private int env = 1;
    /**
     * modules starts as an empty list; setModules replaces it with the list passed in, which may
     * be null.
     */
    private ArrayList<BehaviorModule> modules = new ArrayList<>();

    public int getEnv() {
        return env;
    }

    public int getInputMode() {
        return inputMode;
    }

    public String getInputType() {
        return inputType;
    }

    public ArrayList<BehaviorModule> getModules() {
        return modules;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setModules(ArrayList<BehaviorModule> modules) {
        this.modules = modules;
    }
}
