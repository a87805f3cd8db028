/*
 * Keeps one Box2D world with zero gravity, in which each graph node is a dynamic box body.
 * Distance joints link bodies and are stored per connection, and mouse joints or set velocities
 * drag the bodies. Callers pass pixel coordinates, and every conversion divides or multiplies by
 * WORLD_SCALE, so 250 pixels become 2.5 world units. getInstance builds the world lazily, update
 * advances it one fixed step, and Destroy disposes it and drops the instance so the next
 * getInstance starts fresh. The def objects and temp vectors are fields reused on every call.
 */
package com.zentelio.discover.module;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;

import java.util.HashMap;

public class PhysicsWorld
{
	/**
	 * Pixels per world unit.
	 */
	public final static float WORLD_SCALE = 100;
	
	private static PhysicsWorld _instance = null;
	public static PhysicsWorld getInstance()
	{
		if(_instance == null)
		{
			_instance = new PhysicsWorld();
		}
		return _instance;
	}

	public static void Destroy()
	{
		try
		{
			if (_instance != null)
			{
				_instance.dispose();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Cleared even when dispose throws, so a later getInstance builds a new world instead of
		// returning a disposed one.
		_instance = null;
	}
	
	/**
	 * Every create call reuses these defs, so any field it does not set keeps the value left by
	 * the previous call.
	 */
	private BodyDef body_def = new BodyDef();	
	private FixtureDef fixture_def = new FixtureDef();
	private MouseJointDef mouse_joint_def = new MouseJointDef();
	private DistanceJointDef distance_joint_def = new DistanceJointDef();
	private MassData mass_data = new MassData();
	
	private HashMap<TuPuConnection, DistanceJoint> distance_joint_map = new HashMap<TuPuConnection, DistanceJoint>();
	
	private Vector2 anchorA = new Vector2(0,0);
	private Vector2 anchorB = new Vector2(0,0);
	private Vector2 pos_temp = new Vector2();
	private float delta_time = (float)1/60;
	private World world;
	private Body ground_body;

	private PhysicsWorld()
	{
		// Zero gravity means bodies move only from joints, collisions and set velocities; true
		// lets bodies at rest sleep.
		world = new World(new Vector2(0,  0), true);
		body_def.type = BodyDef.BodyType.StaticBody;
		body_def.position.set(0,  0);
		// Static body at the origin, used as the fixed first body of every mouse joint.
		ground_body = world.createBody(body_def);
		distance_joint_map.clear();
	}

	/**
	 * 由TuPuNode.initWithModel()处调用，添加木星Body到物理世界中
	 */
	public Body addBodyAtPosition(float x, float y, float half_width, float half_height) {
		// The constructor left body_def static, so the type is set again here; damping 1 slows a
		// body once nothing pushes it.
		body_def.type = BodyDef.BodyType.DynamicBody;
		body_def.position.set(x / WORLD_SCALE, y / WORLD_SCALE);
		body_def.linearDamping = 1;
		Body body = world.createBody(body_def);
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(half_width / WORLD_SCALE, half_height / WORLD_SCALE);

		fixture_def.shape = shape;
		fixture_def.density = 1;
		fixture_def.friction = 0.0f;
		fixture_def.restitution = 0.0f;

		body.createFixture(fixture_def);
		// The shape is no longer needed once the fixture has been created from it.
		shape.dispose();
		return body;
	}

    /**
     * 删除该连接对应的DistanceJoint
     */
	public void destroyDistanceJointByConnection(TuPuConnection connection) {
		DistanceJoint joint = distance_joint_map.get(connection);
		if (world != null && joint != null) {
			world.destroyJoint(joint);
			distance_joint_map.remove(connection);
		}
	}

    /**
     * 用DistanceJoint连接两个木星，并按连接记录
     */
	public DistanceJoint createDistanceJoint(
            TuPuConnection connection, Body bodyA, Body bodyB) {
		distance_joint_def.initialize(bodyA, bodyB, anchorA, anchorB);
		// 1 Hz with damping ratio 1 makes the link a soft spring that settles without bouncing;
		// collideConnected keeps the two linked boxes colliding so they do not overlap.
		distance_joint_def.frequencyHz = 1;
		distance_joint_def.dampingRatio = 1;
		distance_joint_def.collideConnected = true;
		DistanceJoint joint = (DistanceJoint)world.createJoint(distance_joint_def);
		// A later call for the same connection replaces this map entry with the new joint.
		distance_joint_map.put(connection, joint);
		return joint;
	}

	public MouseJoint createMouseJoint(Body bodyB, Vector2 target)
	{
		// The target is in world units, not pixels.
		mouse_joint_def.bodyA = ground_body;
		mouse_joint_def.bodyB = bodyB;
		// The force limit scales with mass, so light and heavy bodies follow the target alike.
		mouse_joint_def.maxForce = 1000.0f * bodyB.getMass();
		mouse_joint_def.target.set(target);

		return (MouseJoint)world.createJoint(mouse_joint_def);
	}

	public void disposeMouseJoint(MouseJoint joint)
	{
		if (joint != null && world != null)
			world.destroyJoint(joint);
	}
	
	public void setBodyMassDataSmall(Body body)
	{
		if (body != null)
		{
			if (body.getMass() == 0.1f)
				return;

			mass_data.mass = 0.05f;
			body.setMassData(mass_data);
		}
	}
	
	/**
	 * 更新木星位置时，由TuPuNode.update()调用
	 */
	public Vector2 getWorldPos(Body body)
	{
		Vector2 body_pos = body.getPosition();

		// Returns pos_temp itself, shared by all callers; the next call overwrites it, so copy the
		// values before calling again.
		pos_temp.set(body_pos.x * WORLD_SCALE,
				body_pos.y * WORLD_SCALE);

		return pos_temp;
	}
	
	/**
	 * 设置木星速度
	 */
	public void setBodyVelocity(Body body, float x, float y)
	{
		if (body != null)
			body.setLinearVelocity(x, y);
	}
	
	/**
	 * 设置木星速度
	 */
	public void setBodyVelocity(Body body, Vector2 velocity)
	{
		if (body != null && velocity != null)
			body.setLinearVelocity(velocity);
	}
	
	public void setBodyTransformBySetVelocity(Body body, Vector2 target)
	{
		if (body != null)
		{
			Vector2 body_pos = body.getPosition();
			// Velocity that covers the gap in one fixed step: a target 0.5 units away gives 0.5 /
			// (1/60) = 30 units per second. target is in world units.
			float x_vel = (target.x - body_pos.x) / delta_time;
			float y_vel = (target.y - body_pos.y) / delta_time;
			
			body.setLinearVelocity(x_vel, y_vel);
		}
	}
		
	/**
	 * 更新物理世界
	 */
	public void update() {
		// Fixed 1/60 s step whatever the real frame time, with 10 velocity and 10 position
		// iterations.
		world.step(delta_time, 10, 10);
	}
	
	public void	dispose() {
		distance_joint_map.clear();
		// Disposing the world frees all of its bodies and joints, so Body and joint references
		// held elsewhere must not be used afterward.
		world.dispose();
	}
}
