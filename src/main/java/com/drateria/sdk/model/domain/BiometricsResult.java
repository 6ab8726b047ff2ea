/*
 * Two parallel lists pair each input with its template at the same index. They stay in step
 * because addResult and merge add to both under this object's lock, and count reads only the
 * template list.
 */
package com.drateria.sdk.model.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The captures of one user (UID) in one session: each input sample with the template made from it.
 */
public class BiometricsResult<InputType> {
    private final String mUID;
    private final List<InputType> mInputs = new ArrayList<>();
    private final List<byte[]> mOutputs = new ArrayList<>();

    public BiometricsResult(String uid) {
        mUID = uid;
    }

    public String getUID() {
        return mUID;
    }

    public synchronized int count() {
        return mOutputs.size();
    }

    public synchronized void addResult(InputType input, byte[] output) {
        mInputs.add(input);
        mOutputs.add(output);
    }

    @SuppressWarnings("unchecked")
    public synchronized InputType[] getInputs() {
        return (InputType[]) mInputs.toArray();
    }

    public synchronized byte[][] getOutputs() {
        return mOutputs.toArray(new byte[0][]);
    }

    /** Appends the other result's captures to these; returns this result. */
    public BiometricsResult<InputType> merge(BiometricsResult<InputType> other) {
        // Skipping this makes a merge into itself do nothing instead of doubling the captures.
        if (other != null && other != this) {
            InputType[] inputs;
            byte[][] outputs;
            // Takes a snapshot of the other result under its lock, then appends under this lock,
            // so the two locks are never held together. Example: 2 captures here plus 3 there
            // gives a count of 5.
            synchronized (other) {
                inputs = other.getInputs();
                outputs = other.getOutputs();
            }
            synchronized (this) {
                for (int i = 0; i < outputs.length; i++) {
                    mInputs.add(inputs[i]);
                    mOutputs.add(outputs[i]);
                }
            }
        }
        return this;
    }
}
