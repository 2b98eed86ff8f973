/*
 * Declares 63 abstract queries and operations over a model of nodes, clusters, edges, elements,
 * slots, projections and type contexts, with no implementation here. Each method takes the object
 * it works on as a first parameter whose name starts with $this$. A few also take a second object
 * or an int position. Methods named is..., same..., has... and contains return boolean, and
 * indexOf, count and depth return int. markVisited, bind, release and reset are the only void
 * members.
 */
package camera.graph;

import types.ErasedType;
import types.TypeConstructor;
import types.TypeRef;
import types.TypeArgument;
import types.AddressLookup;
import types.Projection;
import types.TypeProjection;

import annotations.Annotation;

import context.TypeContext;

import model.Edge;
import model.Node;
import model.Cluster;
import model.Slot;
import model.Element;
import model.Port;
import model.Outcome;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public interface CameraGraphApi {
    ErasedType erasedType(Node $this$erasedType);

    TypeConstructor typeConstructor(Node $this$typeConstructor);

    Slot slot(Cluster $this$slot);

    boolean isDeclaration(Element $this$isDeclaration);

    TypeRef typeRef(Edge $this$typeRef);

    AddressLookup addressLookup(Node $this$addressLookup);

    ErasedType erasedTypeOf(Cluster $this$erasedType);

    /**
     * context, projection, slotProjection and nodeProjection are the four members that take an int
     * alongside their receiver.
     */
    TypeContext context(Element $this$context, int i);

    boolean isFinal(Cluster $this$isFinal);

    boolean isOpen(Element $this$isOpen);

    boolean isAbstract(Element $this$isAbstract);

    boolean isSealed(Element $this$isSealed);

    /**
     * One of five members that take a second object: sameClass, intersect, sameElement, contains
     * and bind.
     */
    boolean sameClass(Cluster $this$sameClass, Cluster cluster);

    Cluster unwrap(Cluster $this$unwrap);

    boolean hasDefault(Edge $this$hasDefault);

    boolean isStar(Projection $this$isStar);

    /**
     * The only member whose receiver is a plain ArrayList rather than a model or type object.
     */
    TypeRef typeRefOf(ArrayList $this$typeRefOf);

    TypeRef intersect(Cluster $this$intersect, Cluster cluster);

    boolean isInline(Node $this$isInline);

    Projection projection(Cluster $this$projection, int i);

    TypeProjection typeProjection(Node $this$typeProjection);

    boolean isValue(Element $this$isValue);

    ErasedType erasedOf(TypeConstructor $this$erasedOf);

    boolean isInner(Element $this$isInner);

    boolean isReified(Cluster $this$isReified);

    Port port(Edge $this$port);

    boolean isLocal(Cluster $this$isLocal);

    boolean isPublic(Node $this$isPublic);

    ProcessorState state(Edge $this$state);

    TypeRef typeRefOfNode(Node $this$typeRefOfNode);

    void markVisited(Cluster $this$markVisited);

    boolean isNothing(TypeRef $this$isNothing);

    boolean isLenient(Edge $this$isLenient);

    int indexOf(Slot $this$indexOf);

    ErasedType errorType(Node $this$errorType);

    TypeArgument argument(Cluster $this$argument);

    boolean isAnnotated(Cluster $this$isAnnotated);

    AddressLookup addressOf(Cluster $this$addressOf);

    Projection projectionOf(Annotation $this$projectionOf);

    AuthModule authModule(Cluster $this$authModule);

    boolean sameElement(Element $this$sameElement, Element element);

    boolean isEnum(Element $this$isEnum);

    int count(Element $this$count);

    Projection slotProjection(Slot $this$slotProjection, int i);

    ErasedType erasedNode(Node $this$erasedNode);

    boolean contains(TypeContext $this$contains, Element element);

    void bind(Cluster $this$bind, Element element);

    Node parent(Node $this$parent);

    Set members(Cluster $this$members);

    boolean isEmpty(Cluster $this$isEmpty);

    Projection nodeProjection(Node $this$nodeProjection, int i);

    void release(Node $this$release);

    Outcome outcomeOf(Projection $this$outcomeOf);

    Outcome contextOutcome(TypeContext $this$contextOutcome);

    ErasedType rawType(TypeConstructor $this$rawType);

    Edge portOf(Cluster $this$portOf);

    /**
     * The only member with a boolean parameter; what the flag selects is left to the
     * implementation.
     */
    ErasedType erased(Cluster $this$erased, boolean z);

    void reset(Cluster $this$reset);

    Collection collect(Element $this$collect);

    int depth(Node $this$depth);

    TypeRef projectedTypeRef(Projection $this$projectedTypeRef);

    boolean isComplete(Cluster $this$isComplete);

    ErasedType erasedArgument(TypeArgument $this$erasedArgument);
}
