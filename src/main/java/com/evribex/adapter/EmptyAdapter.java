/*
 * Declares an abstract, raw-typed RecyclerView adapter that adds no members.
 */
package com.evribex.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EmptyAdapter extends RecyclerView.Adapter {}
