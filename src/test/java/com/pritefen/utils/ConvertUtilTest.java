/*
 * Checks ConvertUtil's copying of one bean, a list or a set, either by properties into a class or
 * target, or through a function; null sources give empty collections, and null targets throw
 * IllegalArgumentException.
 */
package com.pritefen.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritefen.bo.LoginCacheUserBO;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ConvertUtilTest {

    /**
     * Account is derived from id, e.g. 3 gives "acc3", so copies can be checked field by field.
     */
    private static LoginCacheUserBO user(long id, String name) {
        LoginCacheUserBO bo = new LoginCacheUserBO();
        bo.setId(id);
        bo.setName(name);
        bo.setAccount("acc" + id);
        return bo;
    }

    @Test
    void copiesToClassListAndSet() {
        LoginCacheUserBO copy = ConvertUtil.copyProperties(user(1, "a"), LoginCacheUserBO.class);
        assertEquals("acc1", copy.getAccount());
        LoginCacheUserBO target = new LoginCacheUserBO();
        // Fills the existing target in place.
        ConvertUtil.copyProperties(user(2, "b"), target);
        assertEquals("b", target.getName());

        List<LoginCacheUserBO> list = ConvertUtil.copyList(Arrays.asList(user(1, "a"), user(2, "b")), LoginCacheUserBO.class);
        assertEquals(Long.valueOf(2), list.get(1).getId());
        // LoginCacheUserBO doesn't override equals, so the two copies are distinct and the set
        // keeps both.
        assertEquals(2, ConvertUtil.copySet(Arrays.asList(user(1, "a"), user(2, "b")), LoginCacheUserBO.class).size());
        assertTrue(ConvertUtil.copySet(null, LoginCacheUserBO.class).isEmpty());
    }

    @Test
    void copiesWithConvertor() {
        List<String> names = ConvertUtil.copyList(Arrays.asList(user(1, "a"), user(2, "b")), LoginCacheUserBO::getName);
        assertEquals(Arrays.asList("a", "b"), names);
        assertEquals("acc3", ConvertUtil.copyBean(user(3, "c"), LoginCacheUserBO::getAccount));
        assertTrue(ConvertUtil.copyList(null, LoginCacheUserBO::getName).isEmpty());
    }

    @Test
    void nullChecks() {
        assertThrows(IllegalArgumentException.class, () -> ConvertUtil.copyProperties(null, LoginCacheUserBO.class));
        // The casts pick the overload; here it is the existing-target form, whose target must not
        // be null.
        assertThrows(IllegalArgumentException.class, () -> ConvertUtil.copyProperties(user(1, "a"), (Object) null));
        assertThrows(IllegalArgumentException.class, () -> ConvertUtil.copyList(Arrays.asList(user(1, "a")), (Class<?>) null));
        // A null class throws even with a null source, so the class is checked before the
        // empty-source shortcut.
        assertThrows(IllegalArgumentException.class, () -> ConvertUtil.copySet(null, (Class<?>) null));
        // The Set cast selects the overload taking a Set; null there throws too.
        assertThrows(IllegalArgumentException.class, () -> ConvertUtil.copySet(null, (Set<?>) null));
        assertTrue(ConvertUtil.copyList(null, LoginCacheUserBO.class).isEmpty());
    }
}
