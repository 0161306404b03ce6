package app.graph;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import l.a_2;
import l.e_2;
import l.h_2;

import v0.l_2;

/**
 * Two backing layouts are picked by the constructor argument; addNode and visit cast edges to h_2,
 * so they need an argument other than 1.
 */
public class DependencyGraph<T> {
    public final Object nodes;
    public final Object edges;
    public final Object order;
    public final Object visiting;

    public DependencyGraph(int i) {
        if (i != 1) {
            this.nodes = new l_2(10, 1);
            this.edges = new h_2();
            this.order = new ArrayList();
            this.visiting = new HashSet();
            return;
        }
        this.nodes = new a_2();
        this.edges = new SparseArray();
        this.order = new e_2();
        this.visiting = new a_2();
    }

    public void addNode(T t) {
        if (((h_2) this.edges).e(t) < 0) {
            ((h_2) this.edges).put(t, null);
        }
    }

    // 深度优先遍历，按依赖顺序把节点加入 arrayList，发现环时抛出异常
    public void visit(T t, ArrayList<T> arrayList, HashSet<T> hashSet) {
        // Already emitted with all its dependencies, so reaching it again through another path is
        // not a cycle.
        if (arrayList.contains(t)) {
            return;
        }
        // Still on the current descent path, so reaching it again closes a loop.
        if (hashSet.contains(t)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        hashSet.add(t);
        ArrayList arrayList2 = (ArrayList) ((h_2) this.edges).getOrDefault(t, null);
        if (arrayList2 != null) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                visit((T) it.next(), arrayList, hashSet);
            }
        }
        // Dropped from the path set once its subtree is done, so later visits via other paths find
        // it in arrayList instead.
        hashSet.remove(t);
        // Added only after every dependency, so arrayList lists dependencies before dependents.
        arrayList.add(t);
    }
}
