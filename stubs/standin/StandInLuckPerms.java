// Stand-in for the LuckPerms plug-in: the real net.luckperms.api interfaces, implemented as proxies for the
// members that are called. Each user's nodes are held in memory; a player has every permission whose node
// was added to their user data.
package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilder;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.ScopedNode;

public class StandInLuckPerms {
    private final Map<UUID, Set<String>> nodes = new ConcurrentHashMap<>();

    public boolean hasPermission(UUID uniqueId, String permission) {
        // Only exact node keys count; real LuckPerms also resolves groups, wildcards and contexts.
        return nodes.getOrDefault(uniqueId, Set.of()).contains(permission);
    }

    /** Registers this stand-in as the LuckPerms API instance, as the LuckPerms plug-in does when it enables. */
    public void register() throws ReflectiveOperationException {
        // saveUser persists nothing; the nodes live only in this object's map for the run.
        UserManager userManager = proxy(UserManager.class, Map.of(
            "loadUser", args -> CompletableFuture.completedFuture(user((UUID) args[0])),
            "saveUser", args -> CompletableFuture.completedFuture(null)));
        // Each built node keeps only its key; any other builder call, such as setting a value or a
        // context, throws UnsupportedOperationException.
        NodeBuilderRegistry builders = proxy(NodeBuilderRegistry.class, Map.of("forKey", args -> proxy(NodeBuilder.class,
            Map.of("build", none -> proxy(ScopedNode.class, Map.of("getKey", k -> args[0]))))));
        LuckPerms luckPerms = proxy(LuckPerms.class, Map.of(
            "getUserManager", args -> userManager, "getNodeBuilderRegistry", args -> builders));
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, luckPerms);
    }

    private User user(UUID uniqueId) {
        Set<String> userNodes = nodes.computeIfAbsent(uniqueId, id -> ConcurrentHashMap.newKeySet());
        NodeMap data = proxy(NodeMap.class, Map.of("add", args -> {
            Node node = (Node) args[0];
            return userNodes.add(node.getKey()) ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_ALREADY_HAS;
        }));
        return proxy(User.class, Map.of("getUniqueId", args -> uniqueId, "data", args -> data));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Map<String, Function<Object[], Object>> methods) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            Function<Object[], Object> body = methods.get(method.getName());
            if (body != null) return body.apply(args);
            switch (method.getName()) {
                case "equals": return self == args[0];
                case "hashCode": return System.identityHashCode(self);
                case "toString": return "StandIn" + type.getSimpleName();
                default: throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
            }
        });
    }
}
