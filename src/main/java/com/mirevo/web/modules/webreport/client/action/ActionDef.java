/*
 * Turns a JSON action definition of the form {op, params} into a value object that callers can
 * only read. The op code decides how the positional params array is read: into a layout type, row
 * and column counts, a cell id with size deltas, or a list of cells. Instances come only from the
 * two parse methods, and callers then read the getters that match the op.
 */
package com.mirevo.web.modules.webreport.client.action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ActionDef {

    /**
     * params:
     * <br/>[type]
     */
    public static final int CREATE1 = 1;
    /**
     * params:
     * <br/>[rows, cols]
     */
    public static final int CREATE2 = 2;
    /**
     * params:
     * <br/>[cell, rows, cols]
     */
    public static final int SPLIT = 3;
    /**
     * params:
     * <br/>[cell, widthDiff, heightDiff]
     */
    public static final int RESIZE = 4;
    /**
     * params:
     * <br/>[cell1, cell2, ...]
     */
    public static final int MERGE = 5;
    /**
     * params:
     * <br/>[cell1, cell2, ...]
     */
    public static final int MERGABLE = 6;

    public static final int Default = 0;
    public static final int TopAndBottom = 1;
    public static final int TStyle = 2;
    public static final int T2x3 = 3;
    public static final int TStyle2 = 4;

    private int op;
    /**
     * Stays -1 unless the op is CREATE1, so -1 marks a type that was never given.
     */
    private int type = -1;

    private int cellId;
    private int rows;
    private int cols;
    private double widthDiff;
    private double heightDiff;

    private int[] mergedCells;

    public int getOp() {
        return op;
    }

    public int getCellId() {
        return cellId;
    }

    public int[] getMergedCells() {
        return mergedCells;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    public int getType() {
        return type;
    }

    public double getWidthDiff() {
        return widthDiff;
    }

    public double getHeightDiff() {
        return heightDiff;
    }

    /**
     * Malformed JSON text fails in the JSONObject constructor and reaches the caller as
     * JSONException.
     */
    public static ActionDef parse(String actionDefJson) throws JSONException {
        return parse(new JSONObject(actionDefJson));
    }

    /**
     * Fields the op does not use keep their defaults (0, null, or -1 for type), and an absent or
     * unknown op (optInt gives 0) fills nothing. Every known op expects a params array.
     */
    public static ActionDef parse(JSONObject actionDef) {
        ActionDef def = new ActionDef();

        def.op = actionDef.optInt("op");
        JSONArray params = actionDef.optJSONArray("params");
        switch (def.op) {
            case CREATE1:
                // A missing position reads as 0; for example, params [2] under CREATE2 gives rows
                // 2 and cols 0.
                def.type = params.optInt(0);
                break;
            case CREATE2:
                def.rows = params.optInt(0);
                def.cols = params.optInt(1);
                break;
            case SPLIT:
                def.cellId = params.optInt(0);
                def.rows = params.optInt(1);
                def.cols = params.optInt(2);
                break;
            case RESIZE:
                def.cellId = params.optInt(0);
                // An absent or non-numeric delta becomes 0 rather than NaN.
                def.widthDiff = params.optDouble(1, 0);
                def.heightDiff = params.optDouble(2, 0);
                break;
            case MERGE:
            case MERGABLE:
                // MERGE and MERGABLE share one layout in which every param is a cell id; for
                // example, [4, 5, 7] gives mergedCells {4, 5, 7}, and an empty array gives a
                // zero-length array.
                def.mergedCells = new int[params.length()];
                for (int i = 0, len = params.length(); i < len; ++i) {
                    def.mergedCells[i] = params.optInt(i);
                }
                break;
        }

        return def;
    }
}
