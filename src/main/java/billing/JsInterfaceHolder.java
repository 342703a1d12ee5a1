package billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable list handed to the billing client: the products to query, or the one product to buy.
 */
public final class JsInterfaceHolder<T> extends AbstractList<T> {
    private final List<T> items;

    private JsInterfaceHolder(List<T> items) {
        this.items = items;
    }

    public static <T> JsInterfaceHolder<T> of(List<T> items) {
        return new JsInterfaceHolder<>(new ArrayList<>(items));
    }

    public static <T> JsInterfaceHolder<T> fromProducts(List<T> items) {
        return of(items);
    }

    public static <T> JsInterfaceHolder<T> of(T item) {
        return new JsInterfaceHolder<>(Collections.singletonList(item));
    }

    public static <T> JsInterfaceHolder<T> toProductParamsList(T item) {
        return of(item);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
