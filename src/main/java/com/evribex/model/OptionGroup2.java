/*
 * Groups Option values under a public priority and label set at construction. A single option and
 * an option list are stored apart, and both stay null until their setters run.
 */
package com.evribex.model;

import java.util.List;

public class OptionGroup2 {
    private Option option;
    private List<Option> options;

    public int priority;
    public String label;

    public OptionGroup2(int priority, String label) {
        this.priority = priority;
        this.label = label;
    }

    public Option getOption() {
        return option;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
